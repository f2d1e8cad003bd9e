/*
 * Single-method callback taking a StringBuilder; implementations may throw I/O, XML-parsing or
 * JSON errors.
 */
package interfaces;

import java.io.IOException;

import org.json.JSONException;
import org.xmlpull.v1.XmlPullParserException;

public interface OnTaskCompleted{
    void onTaskCompleted(StringBuilder sb) throws IOException, XmlPullParserException, JSONException;
}
