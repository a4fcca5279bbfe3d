/*
 * Returns a Future rather than a value, so the output can arrive later.
 */
package futures;

import async.Future;

/** An async function: turns an input into a future of its output. */
public interface Config {
    Future apply(Object input);
}
