/*
 * Keeps one record, id 1, in a named RMS record store. Writes are buffered: openForWrite returns a
 * stream over an in-memory buffer, and close commits it. openForRead opens the store, creating it
 * if absent, and wraps record 1. mode remembers which open happened last (-1 write, -2 read), so
 * close must follow its open before the other kind is started.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class RecordStorage
{
    public RecordStore recordStore;
    public DataOutputStream dataOutput;
    public ByteArrayOutputStream outputBuffer;
    public String recordName;
    public DataInputStream dataInput;
    public ByteArrayInputStream inputStream;
    public int mode;

    public RecordStorage()
    {
        recordStore = null;
    }

    public final void close()
    {
        switch(mode)
        {
        case -1: 
            writeRecord();
            return;

        case -2: 
            closeRead();
            return;
        }
    }

    public final DataInputStream openForRead(String recordName)
    {
        mode = -2;
        try
        {
            recordStore = RecordStore.openRecordStore(recordName, true);
            // An empty store returns null but leaves the store open with mode -2, so close still
            // closes it.
            if(recordStore.getNumRecords() == 0)
                return null;
            byte recordData[] = null;
            // Only record 1 is ever read or written.
            recordData = recordStore.getRecord(1);
            inputStream = new ByteArrayInputStream(recordData);
            dataInput = new DataInputStream(inputStream);
        }
        catch(RecordStoreNotFoundException e) { }
        catch(RecordStoreException e)
        {
            return null;
        }
        return dataInput;
    }

    public final DataOutputStream openForWrite(String recordName)
    {
        this.recordName = recordName;
        mode = -1;
        outputBuffer = new ByteArrayOutputStream();
        dataOutput = new DataOutputStream(outputBuffer);
        return dataOutput;
    }

    private void closeRead()
    {
        try
        {
            if(dataInput != null)
                dataInput.close();
            recordStore.closeRecordStore();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        dataInput = null;
        inputStream = null;
    }

    private void writeRecord()
    {
        try
        {
            recordStore = RecordStore.openRecordStore(recordName, true);
            byte out[] = outputBuffer.toByteArray();
            // In a fresh store the first addRecord gets id 1; every later save overwrites that
            // same record.
            if(recordStore.getNumRecords() == 0)
                recordStore.addRecord(out, 0, out.length);
            else
                recordStore.setRecord(1, out, 0, out.length);
            dataOutput.close();
            recordStore.closeRecordStore();
            dataOutput = null;
            outputBuffer = null;
            return;
        }
        catch(Exception e)
        {
            // On failure the trace is printed and the buffered data stays in outputBuffer.
            e.printStackTrace();
        }
    }
}
