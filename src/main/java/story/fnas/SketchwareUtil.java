/*
 * Draws a uniform random integer in a closed range; for example, bounds 2 and 5 give nextInt(4) +
 * 2, which is one of 2 to 5.
 */
package story.fnas;

import java.util.Random;

public class SketchwareUtil {
	
	// Both bounds are inclusive
	public static int getRandom(int _min, int _max) {
		return new Random().nextInt(_max - _min + 1) + _min;
	}
	
}
