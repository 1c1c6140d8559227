// Stand-in for the B4A runtime's Colors constants.
package anywheresoftware.b4a.keywords.constants;

public class Colors {
    public static final int Black = 0xFF000000, White = 0xFFFFFFFF, Gray = 0xFF888888, LightGray = 0xFFCCCCCC,
            Blue = 0xFF0000FF, Red = 0xFFFF0000;
}
