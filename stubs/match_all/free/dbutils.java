// Stand-in for the library module dbutils: the levels only name it as a field type.
package match_all.free;

public class dbutils {
}
