/* Part of the course portal stand-in (see Portal.java): the endpoints of the practice tab (测评): exams, surveys, training cases. */
package portal;

class Practice {
	static void register(Portal p) {
	}
}
