package app.pelrolor.com.utils;

public class Constant {

    /**
     * Choice label: 1 gives "A", 2 gives "B", and so on.
     */
    public static String getAlphabet(int number) {
        return String.valueOf((char) ('A' + number - 1));
    }
}
