// Stand-in for the host framework's API: one entry of a notification class's recipient list.
package javax.baja.bacnet.datatypes;

import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBacnetDestination extends BStruct
{
  public static final Property recipient = newProperty(0, new BBacnetRecipient(), null);
  public static final Property processIdentifier = newProperty(0, BBacnetUnsigned.DEFAULT, null);
  public static final Property issueConfirmedNotifications = newProperty(0, false, null);

  public BBacnetRecipient getRecipient() { return (BBacnetRecipient)get(recipient); }
  public void setRecipient(BBacnetRecipient v) { set(recipient, v, null); }
  public void setProcessIdentifier(BBacnetUnsigned v) { set(processIdentifier, v, null); }
  public void setIssueConfirmedNotifications(boolean v) { setBoolean(issueConfirmedNotifications, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetDestination.class);
}
