// Stand-in for the host framework's API: the transports an RPC method may be offered on.
package javax.baja.rpc;

public enum TransportType
{
  box,
  web
}
