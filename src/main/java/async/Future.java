package async;

/** The pending result of an asynchronous operation. */
public interface Future extends java.util.concurrent.Future<Object> {
}
