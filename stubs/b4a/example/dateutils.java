// Stand-in for the library module dateutils: the levels only name it as a field type.
package b4a.example;

public class dateutils {
}
