// Stand-in for the sites the app calls: one host's answers, computed from its data file.
package standin;

import java.io.IOException;

/** A host the stand-in answers; register it in {@link StandIn#SITES}. */
public interface Site {
    Reply answer(Request request) throws IOException;
}
