package com.telvelia.util;

import java.util.Comparator;

/**
 * Orders strings the way people read them: runs of digits compare by number, so "Cam2" comes
 * before "Cam10"; other runs compare as text.
 */
public class AlphanumComparator implements Comparator<Object> {

    @Override
    public int compare(Object first, Object second) {
        String a = String.valueOf(first), b = String.valueOf(second);
        int i = 0, j = 0;
        while (i < a.length() && j < b.length()) {
            int iEnd = chunkEnd(a, i), jEnd = chunkEnd(b, j);
            String x = a.substring(i, iEnd), y = b.substring(j, jEnd);
            int result;
            if (Character.isDigit(x.charAt(0)) && Character.isDigit(y.charAt(0))) {
                String xs = x.replaceFirst("^0+(?=.)", ""), ys = y.replaceFirst("^0+(?=.)", "");
                result = xs.length() != ys.length() ? xs.length() - ys.length() : xs.compareTo(ys);
            } else {
                result = x.compareTo(y);
            }
            if (result != 0)
                return result;
            i = iEnd;
            j = jEnd;
        }
        return (a.length() - i) - (b.length() - j);
    }

    private static int chunkEnd(String s, int start) {
        boolean digit = Character.isDigit(s.charAt(start));
        int end = start + 1;
        while (end < s.length() && Character.isDigit(s.charAt(end)) == digit)
            end++;
        return end;
    }
}
