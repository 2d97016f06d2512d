/*
 * Splits an ord containing the "/virtual|virtual:/" marker into its device part, virtual root,
 * virtual path and virtual component ord. It walks up the tree by building new instances from
 * parent ords.
 */
package com.honeywell.easytemplating.beans;

import javax.baja.naming.BOrd;

/**
 * Beans class to hold complete Virtual Ord and its breakdown of various parts.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class VirtualOrdInfo
{
    private String ord;
    private String deviceOrd;
    private String virtualRootOrd;
    private String virtualPath;
    private String virtualComponentOrd;

    public VirtualOrdInfo(String ord)
    {
        this.ord = ord;
        // The ord must contain the marker, or indexOf gives -1 and substring throws. For
        // "D/virtual|virtual:/a/b|x" the device ord is "D", the path is "a/b" (cut at the first
        // '|'), and the component ord is the root plus "a/b".
        this.deviceOrd = ord.substring(0, ord.indexOf("/virtual|virtual:/"));
        this.virtualRootOrd = deviceOrd + "/virtual|virtual:/";
        String virtualPath = ord.replace(virtualRootOrd, "");
        if (virtualPath.contains("|")) virtualPath = virtualPath.substring(0, virtualPath.indexOf('|'));
        this.virtualPath = virtualPath;
        this.virtualComponentOrd = virtualRootOrd + virtualPath;
    }

    public String getOrd()
    {
        return ord;
    }

    public String getDeviceOrd()
    {
        return deviceOrd;
    }

    public String getVirtualRootOrd()
    {
        return virtualRootOrd;
    }

    public String getVirtualPath()
    {
        return virtualPath;
    }

    public String getVirtualComponentOrd()
    {
        return virtualComponentOrd;
    }

    // Returns null once the path is empty, because the component ord then equals the root.
    public VirtualOrdInfo getParent()
    {
        // Check if already at root
        if (this.virtualComponentOrd.equals(this.virtualRootOrd)) return null;
        // Return new VirtualOrdInfo created for parent's component Ord
        String parentOrd = BOrd.make(this.virtualComponentOrd).getParent().toString();
        return new VirtualOrdInfo(parentOrd);
    }
}
