// Stand-in for BCConvert of the sweet-alert fork (cn.pedant.SweetAlert; the served sweetalert AAR lacks it, and no reachable registry serves it), holding only the members this app calls.
package cn.pedant.SweetAlert;

/** Full-width / half-width character conversion. */
public class BCConvert {
    /** Full-width (SBC) to half-width (DBC): U+3000 becomes a space, U+FF01..U+FF5E become U+0021..U+007E; null stays null. */
    public static String ToDBC(String input) {
        if (input == null) return null;
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] >= '\uFF01' && c[i] <= '\uFF5E') {
                c[i] = (char) (c[i] - 0xFEE0);
            }
        }
        return new String(c);
    }
}
