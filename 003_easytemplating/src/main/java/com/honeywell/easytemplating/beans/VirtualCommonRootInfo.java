package com.honeywell.easytemplating.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * Beans class to hold the common root of bound virtual components: the root's ord, the paths of
 * the bound virtual components below it.
 */
public class VirtualCommonRootInfo
{
    private final String rootOrd;
    private final List<String> paths;

    public VirtualCommonRootInfo(String rootOrd, List<String> paths)
    {
        this.rootOrd = rootOrd;
        this.paths = new ArrayList<>(paths);
    }

    public String getRootOrd()
    {
        return rootOrd;
    }

    /**
     * The paths joined with ",", as stored in the "virtualPaths" slot of a simple object.
     */
    public String pathsToString()
    {
        return String.join(",", paths);
    }
}
