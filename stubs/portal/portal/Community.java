/* Part of the course portal stand-in (see Portal.java): the endpoints of the community tab (社区): classmate circle, Q&A. */
package portal;

class Community {
	static void register(Portal p) {
	}
}
