/* Part of the course portal stand-in (see Portal.java): the endpoints of the works showcase: works lists and search, sign-up, uploads, voice files. */
package portal;

class Works {
	static void register(Portal p) {
	}
}
