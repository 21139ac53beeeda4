/**
 * Splits text into tokens made of characters with code 32 or above, excluding space, the separator
 * and the quote char; codes of 256 and above always count as token characters. setText must come
 * before nextToken. Each call skips non-token characters, then scans to the next one and returns
 * the run, or null once the end is reached. separatorCount and quoteCount keep only what the skip
 * phase saw. For example, with "a,b" and ',', calls give "a", then "b" with separatorCount 1, then
 * null.
 */
public final class Tokenizer
{
    public String text;
    public boolean atEnd;
    public int position;
    public int length;
    public int tokenStart;
    public int separatorCount;
    public int quoteCount;
    public char separator;
    public char quoteChar;
    public boolean tokenCharFlags[];

    public Tokenizer()
    {
        tokenCharFlags = new boolean[256];
        for(int i = 0; i < 256; i++)
            tokenCharFlags[i] = i >= 32;

        disableChar(' ');
    }

    private void disableChar(char c)
    {
        tokenCharFlags[c] = false;
    }

    public final String nextToken()
    {
        if(atEnd)
        {
            return null;
        } else
        {
            separatorCount = 0;
            quoteCount = 0;
            int newPosition = 0;
            int oldPosition = 0;
            String token = null;
            while(!isTokenChar(text.charAt(position)))
            {
                position++;
                tokenStart = position;
                if(position >= length)
                {
                    atEnd = true;
                    return null;
                }
            }
            newPosition = separatorCount;
            oldPosition = quoteCount;
            while(position >= length || isTokenChar(text.charAt(position))) 
            {
                position++;
                if(position > length)
                {
                    atEnd = true;
                    position--;
                    break;
                }
            }
            separatorCount = newPosition;
            quoteCount = oldPosition;
            token = text.substring(tokenStart, position);
            return token;
        }
    }

    public final void setText(String text, char separator, char quote)
    {
        this.separator = separator;
        quoteChar = quote;
        atEnd = text.length() == 0;
        this.text = text;
        tokenStart = 0;
        position = 0;
        length = this.text.length();
    }

    private boolean isTokenChar(char c)
    {
        boolean flag = c >= tokenCharFlags.length || tokenCharFlags[c];
        if(c == separator)
        {
            flag = false;
            separatorCount++;
        }
        if(c == quoteChar)
        {
            flag = false;
            quoteCount++;
        }
        return flag;
    }
}
