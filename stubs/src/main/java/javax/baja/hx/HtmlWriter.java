// Stand-in for the host framework's API: the HTML writer of an Hx operation (writes into a buffer)
package javax.baja.hx;

public class HtmlWriter extends javax.baja.io.HtmlWriter
{
}
