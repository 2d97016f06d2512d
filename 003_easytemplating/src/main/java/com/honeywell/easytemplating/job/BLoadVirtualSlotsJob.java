/*
 * Walks the virtual components under each ready virtual gateway, loading their virtual slots, and
 * stores the collected station ORDs one per line in the virtual service's virtualComponentOrds
 * property. run clears that property, then collectVirtualComponentOrds gets gateways from
 * findReadyGateways and traverses each one with collectComponentOrds, which calls updateProgress
 * after each component. The progress, increment and idleCount fields are shared across all
 * gateways of one run, so progress keeps growing from one gateway to the next.
 */
package com.honeywell.easytemplating.job;

import com.honeywell.easytemplating.services.BEasyTemplatingVirtualService;
import com.honeywell.easytemplating.util.EasyTemplatingLogger;
import com.honeywell.easytemplating.util.EasyTemplatingVirtualUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import javax.baja.collection.BITable;
import javax.baja.collection.TableCursor;
import javax.baja.driver.BDevice;
import javax.baja.job.BSimpleJob;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComplex;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;
import javax.baja.virtual.BVirtualComponent;
import javax.baja.virtual.BVirtualGateway;
import javax.baja.virtual.BVirtualSpace;

/**
 * Job to load ET emulated points, submitted by the loadVirtualSlots action of the ET Virtual Service
 *
 */
@NiagaraType
public class BLoadVirtualSlotsJob
        extends BSimpleJob
{
    /*-v----- BEGIN DORJE GENERATED CODE -----v*/

    /**
     * {@code BLoadVirtualSlotsJob} static Type instance
     */
    public static final Type TYPE = Sys.loadType(BLoadVirtualSlotsJob.class);

    /**
     * Get the type for this class.
     */
    @Override
    public Type getType()
    {
        return TYPE;
    }
    /*-^----- END DORJE GENERATED CODE -----^*/


    private static final Lexicon LEXICON = Lexicon.make(BLoadVirtualSlotsJob.class);
    /**
     * Internal progress counter that starts at 15; each gateway adds its share and updateProgress
     * adds half steps, but setProgress only sees it when updateProgress advances.
     */
    private int progress = 15;
    private int increment = 0;
    private int idleCount = 0;


    public void run(Context cx)
            throws Exception
    {
        log().start(LEXICON.getText("EasyTemplate.Job.Log.VirtualSlots.Initiate"));
        setProgress(1);

        log().message(LEXICON.getText("EasyTemplate.Job.Log.VirtualSlots.Service"));
        BEasyTemplatingVirtualService service = Sys.getService(BEasyTemplatingVirtualService.TYPE);
        // Clears the property before the traversal, so during the job it holds no list from an
        // earlier run.
        service.setVirtualComponentOrds(EMPTY_STRING);
        setProgress(4);

        // Joins the ORDs with newlines, one per line, to suit the multi-line facet on the
        // property.
        String virtualComponentOrdsProperty = String.join("\n", collectVirtualComponentOrds());
        setProgress(95);
        service.setVirtualComponentOrds(virtualComponentOrdsProperty);

        log().message(LEXICON.getText("EasyTemplate.Job.Log.VirtualSlots.Done"));
        setProgress(100);
        success();

        log().endSuccess();
    }

    private List<String> collectVirtualComponentOrds()
    {
        List<String> virtualComponentOrds = new LinkedList<>();

        log().message(LEXICON.getText("EasyTemplate.Job.Log.VirtualSlots.Load.Virtual.Gateways"));
        List<BVirtualGateway> virtualGateways = findReadyGateways();
        log().message(LEXICON.getText("EasyTemplate.Job.Log.VirtualSlots.Total.Gateways",
                                      new Object[]{virtualGateways.size()}));

        log().message(LEXICON.getText("EasyTemplate.Job.Log.VirtualSlots.Load.Virtual.Components"));
        log().message(LEXICON.getText("EasyTemplate.Job.Log.VirtualSlots.Generic.Message1"));
        // Splits the 90-point budget evenly by integer division; for example, 4 gateways give 22
        // each. With no gateways the loop body never runs.
        int progressSpace = PROGRESS_MAX;
        if (!virtualGateways.isEmpty())
        {
            progressSpace /= virtualGateways.size();
        }
        for (BVirtualGateway virtualGateway : virtualGateways)
        {
            // Adds the gateway's share before its traversal; for example, 15 + 22 = 37 for the
            // first of 4 gateways. With few gateways this can pass 90, and then updateProgress
            // stops advancing.
            progress += progressSpace;
            virtualComponentOrds.addAll(collectComponentOrds(virtualGateway));
        }
        return virtualComponentOrds;
    }

    /**
     * @return gateways whose parent device is not disabled, down, in fault or in fatal fault (accessing the virtual
     * space of such a device can cause an exception)
     */
    private List<BVirtualGateway> findReadyGateways()
    {
        List<BVirtualGateway> readyGateways = new LinkedList<>();
        // BQL query for every VirtualGateway in the station, resolved against the station root.
        String queryString = "bql:select * from baja:VirtualGateway";
        BOrd queryOrd = BOrd.make(queryString);
        BITable virtualParents = (BITable)queryOrd.get(Sys.getStation());
        TableCursor c = virtualParents.cursor();
        try
        {
        while (c.next())
        {
            BVirtualGateway virtualGateway = (BVirtualGateway)c.get();
            BComplex parent = virtualGateway.getParent();
            if (parent instanceof BDevice)
            {
                BDevice device = (BDevice)parent;
                // A gateway counts as ready only if its parent device is enabled, not down and not
                // in fatal fault; the fault check below can still reject it.
                boolean isReady = !device.isDisabled() && !device.isDown() && !device.isFatalFault();
                try
                {
                    if (isReady && device.isFault())
                    {
                        isReady = false;
                    }
                }
                catch (IllegalArgumentException e)
                {
                    throw e;
                }

                if (isReady)
                {
                    readyGateways.add(virtualGateway);
                }
            }
        }
        }
        finally
        {
            // Closes the cursor even if a cast or a device check throws.
            c.close();
        }
        return readyGateways;
    }

    /**
     * Breadth-first traversal of each virtual component so that parent slots are loaded before children
     */
    private List<String> collectComponentOrds(BVirtualGateway virtualGateway)
    {
        List<String> componentOrds = new LinkedList<>();
        BVirtualSpace virtualSpace = virtualGateway.getVirtualSpace();
        BVirtualComponent rootComponent = (BVirtualComponent)virtualSpace.getRootComponent();

        String rootStationOrd = EasyTemplatingVirtualUtils.getStationOrd(rootComponent.getNavOrd().toString());
        Queue<String> stationOrdQueue = new LinkedList<>();
        // Seeds the breadth-first queue with the root's station ORD.
        stationOrdQueue.offer(rootStationOrd);

        log().message(LEXICON.getText("EasyTemplate.Job.Log.VirtualSlots.Generic.Message2"));

        while (!stationOrdQueue.isEmpty())
        {
            String stationOrd = stationOrdQueue.poll();
            // Adds the ORD before it is resolved, so ORDs that fail to resolve still appear in the
            // result.
            componentOrds.add(stationOrd);

            try
            {
                BVirtualComponent virtualComponent = (BVirtualComponent)BOrd.make(stationOrd).get(Sys.getStation());
                // Slots are loaded before getChildren, so the children found below include those
                // that loading created.
                virtualGateway.loadVirtualSlots(virtualComponent);

                BVirtualComponent[] children = virtualComponent.getChildren(BVirtualComponent.class);
                log().message(LEXICON.getText("EasyTemplate.Job.Log.VirtualSlots.Load.Virtual.Slots",
                                              new Object[]{virtualComponent.getName()}));

                for (BVirtualComponent child : children)
                {
                    String childRelativeOrd = child.getNavOrd().toString();
                    stationOrdQueue.offer(EasyTemplatingVirtualUtils.getStationOrd(childRelativeOrd));
                }

                updateProgress(stationOrdQueue);
            }
            catch (Exception e)
            {
                // Logs the failure and carries on with the next queued ORD; the children of the
                // failed component are never queued.
                EasyTemplatingLogger.infoWithException("Failed to get virtual component", e);
            }
        }
        return componentOrds;
    }


    private void updateProgress(Queue<String> stationOrdQueue)
    {
        try
        {
            if (!stationOrdQueue.isEmpty())
            {
                try
                {
                    if (progress > stationOrdQueue.size())
                    {
                        // Spreads the current progress over the queued items, only when progress
                        // exceeds the queue size; for example, progress 37 with 5 queued gives 7.
                        increment = progress / stationOrdQueue.size();
                    }
                }
                catch (IllegalArgumentException e)
                {
                    throw e;
                }
            }

            // Advances only when idleCount has counted up to 200 and progress is below 90, so one
            // call in 201 moves the bar. Once progress reaches 90, idleCount keeps growing and the
            // bar no longer moves.
            if (idleCount != PROGRESS_IDLE_COUNT || progress >= PROGRESS_MAX)
            {
                idleCount++;
            }
            else
            {
                idleCount = 0;
                // Adds half the increment; for example, 37 + 7 / 2 = 40.
                int increasedProgress = progress + (increment / 2);

                try
                {
                    // Skips any step that would pass 90, which leaves 95 and 100 for run to set.
                    if (increasedProgress <= PROGRESS_MAX)
                    {
                        setProgress(increasedProgress);
                        progress = increasedProgress;
                    }
                }
                catch (IllegalArgumentException e)
                {
                    throw e;
                }
            }
        }
        catch (IllegalArgumentException e)
        {
            throw e;
        }
    }

    /**
     * Upper bound for progress during traversal; run then sets 95 and 100 itself.
     */
    private static final int PROGRESS_MAX = 90;
    /**
     * Number of calls updateProgress counts before one progress step.
     */
    private static final int PROGRESS_IDLE_COUNT = 200;
    private static final String EMPTY_STRING = "";
}
