/* Part of the course portal stand-in (see Portal.java): the endpoints of the personal area's settings, subscriptions, downloads and the video players' course actions. */
package portal;

class Media {
	static void register(Portal p) {
	}
}
