/* Part of the course portal stand-in (see Portal.java): the endpoints of the study tab (学习): courses, activities, comments, works. */
package portal;

class Study {
	static void register(Portal p) {
	}
}
