// Stand-in for the B4A runtime's Msgbox: the state of the modal message boxes.
package anywheresoftware.b4a;

public class Msgbox {
    public static boolean isDismissing;

    public static void dismiss(boolean dismiss) {
    }
}
