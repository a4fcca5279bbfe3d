/*
 * The reply arrives as an Android Bundle, passed whole to onResponse.
 */
package tasks;

import android.os.Bundle;

/** Takes the response that a remote service sends back to a request. */
public interface ResponseListener {
    void onResponse(Bundle response);
}
