/* Stand-in for the JSR 184 (M3G) class of this name, which no registry serves: only the members the game calls. */
package javax.microedition.m3g;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/*
 * Reads a placeholder model, not an M3G file: one line per object, "userID ClassName"
 * (a class of this package). Returns one World that holds those objects.
 */
public class Loader {
    public static Object3D[] load(String name) throws IOException {
        InputStream in = Loader.class.getResourceAsStream(name);
        if (in == null) {
            throw new IOException("no resource " + name);
        }
        StringBuffer text = new StringBuffer();
        for (int c = in.read(); c != -1; c = in.read()) {
            text.append((char) c);
        }
        in.close();
        Vector objects = new Vector();
        int start = 0;
        String all = text.toString();
        while (start < all.length()) {
            int end = all.indexOf('\n', start);
            if (end < 0) {
                end = all.length();
            }
            String line = all.substring(start, end).trim();
            start = end + 1;
            int space = line.indexOf(' ');
            if (space > 0) {
                objects.addElement(create(Integer.parseInt(line.substring(0, space)), line.substring(space + 1).trim()));
            }
        }
        World world = new World();
        world.children = new Object3D[objects.size()];
        objects.copyInto(world.children);
        return new Object3D[] { world };
    }

    private static Object3D create(int userID, String className) throws IOException {
        Object3D object;
        try {
            object = (Object3D) Class.forName("javax.microedition.m3g." + className).newInstance();
        } catch (Exception e) {
            throw new IOException("cannot create " + className);
        }
        object.userID = userID;
        if (object instanceof Appearance) {
            ((Appearance) object).setCompositingMode(new CompositingMode());
        }
        return object;
    }
}
