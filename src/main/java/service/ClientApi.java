/*
 * Names a remote service API; the name is fixed at construction.
 */
package service;

/** A remote service API, by name. */
public class ClientApi {
    public final String name;

    public ClientApi(String name) {
        this.name = name;
    }
}
