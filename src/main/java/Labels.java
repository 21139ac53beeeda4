/**
 * Holds user-facing text as public static constants. Each one is built with new String(byte[]),
 * which decodes using the platform's default charset, so the characters shown depend on that
 * charset. The class is abstract and has only static members, so it serves as a holder rather than
 * as an object. Game takes labelM as the starting player name until saved options replace it. Game
 * also wraps labelG through TextWrapper into the pause overlay lines.
 */
public abstract class Labels {

    public final static String labelA = new String(new byte[]{74, 111, 103, 97, 114});

    public final static String labelB = new String(new byte[]{70, -31, 99, 105, 108});

    public final static String labelC = new String(new byte[]{77, -23, 100, 105, 111});

    public final static String labelD = new String(new byte[]{68, 105, 102, -19, 99, 105, 108});

    static {
        new String(new byte[]{69, 115, 99, 114, 101, 118, 97, 32, 115, 101, 117, 32, 110, 111, 109, 101});
        new String(new byte[]{73, 110, 116, 114, 111, 100, 117, -25, -29, 111});
    }

    public final static String labelE = new String(new byte[]{83, 105, 109});

    public final static String labelF = new String(new byte[]{78, -29, 111});

    static {
        new String(new byte[]{79, 107});
        new String(new byte[]{67, 97, 110, 99, 101, 108});
        new String(new byte[]{80, 114, 101, 115, 115, 105, 111, 110, 101, 32, 117, 109, 97, 32, 116, 101, 99, 108, 97});
        new String(new byte[]{84, 101, 109, 112, 111});
        new String(new byte[]{78, 111, 118, 111, 32, 82, 101, 99, 111, 114, 100, 101});
    }

    public final static String labelG = new String(new byte[]{74, 111, 103, 111, 32, 80, 97, 117, 115, 97, 100, 111,
        124,
        65, 112, 101, 114, 116, 101, 32, 39, 42, 39, 32, 112, 97, 114, 97, 32, 99, 111, 110, 116, 105, 110, 117, 97,
        114, 32, 101, 32, 39, 35, 39, 32, 112, 97, 114, 97, 32, 118, 111, 108, 116, 97, 114, 32, 97, 111, 32,
        109, 101, 110, 117});

    static {
        new String(new byte[]{40, 49, 41, 83, 105, 109, 32,
            32, 40, 51, 41, 78, -29, 111});
    }

    public final static String labelH = new String(new byte[]{82, 101, 99, 111, 114, 100, 101, 115});

    static {
        new String(new byte[]{83, 101, 109, 32, 110, 111, 109, 101});
        new String(new byte[]{45, 45, 45, 45, 45, 45});
        new String(new byte[]{83, 111, 98, 114, 101, 32, 111, 32, 106, 111, 103, 111});
    }

    public final static String labelI = new String(new byte[]{65, 106, 117, 100, 97});

    public final static String labelJ = new String(new byte[]{79, 112, -25, -11, 101, 115});

    public final static String labelK = new String(new byte[]{83, 111, 98, 114, 101});

    public final static String labelL = new String(new byte[]{83, 97, 105, 114});

    static {
        new String(new byte[]{82, 97, 108, 102});
        new String(new byte[]{77, 105, 99, 104, 97, 101, 108});
        new String(new byte[]{82, 101, 110, 97, 110});
        new String(new byte[]{69, 109, 101, 114, 115, 111, 110});
    }

    public final static String labelM = new String(new byte[]{69, 117});

    public final static String labelN = new String(new byte[]{78, 111,
        109, 101});

    public final static String labelO = new String(new byte[]{83, 111, 109});

    static {
        new String(new byte[]{69, 115, 113, 117, 101, 114, 100, 97});
        new String(new byte[]{68, 105, 114, 101, 105, 116, 97});
    }

    public final static String labelP = new String(new byte[]{86, 111, 108, 116, 97, 114});

    static {
        new String(new byte[]{83, 105, 109});
        new String(new byte[]{78, -29, 111});
        new String(new byte[]{84, 111, 116, 97, 108});
        new String(new byte[]{76, 111, 99, 97, 105, 115});
        new String(new byte[]{79, 110, 108, 105, 110, 101});
        new String(new byte[]{67, 97, 114, 114, 101, 103, 97, 110, 100, 111});
        new String(new byte[]{86, 105, 115, 105, 116, 101});
        new String(new byte[]{119, 119, 119, 46, 109, 100, 101, 118, 46, 99, 111, 109, 46, 98, 114});
    }
}
