// Stand-in for the androidx lifecycle library (outside code): a holder of observable data.
package androidx.lifecycle;

public class C_2 {
}
