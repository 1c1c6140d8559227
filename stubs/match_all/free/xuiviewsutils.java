// Stand-in for the library module xuiviewsutils: the levels only name it as a field type.
package match_all.free;

public class xuiviewsutils {
}
