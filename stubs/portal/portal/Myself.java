/* Part of the course portal stand-in (see Portal.java): the endpoints of the personal area (我的): news, friends, collections, notes, points, settings, subscriptions. */
package portal;

class Myself {
	static void register(Portal p) {
	}
}
