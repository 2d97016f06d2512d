// Stand-in for the host framework's API: the workbench's px viewer: it builds the widget tree of a px file (or of a component's px
// view, the component being the shell's active ord) with the px files its
// includes name (each include's variables filled into the ords below it), starts the tree (the bindings start) and binds it.
package com.tridium.kitpx;

import javax.baja.agent.BAbstractPxView;
import javax.baja.file.BIFile;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBinding;
import javax.baja.ui.BWidget;
import javax.baja.ui.px.BPxInclude;
import javax.baja.ui.px.PxDecoder;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.view.BWbView;

@NiagaraType(agent = @AgentOn(types = {"baja:PxFile", "baja:PxView"}, defaultAgent = AgentOn.Preference.PREFERRED))
public class BPxViewer extends BWbView
{
  public static final Type TYPE = Sys.loadType(BPxViewer.class);
  public Type getType() { return TYPE; }

  protected void doLoadValue(BObject value, Context cx) throws Exception
  {
    // a component's px view shows its px file, with the component as the shell's active ord
    BIFile file;
    if (value instanceof BAbstractPxView)
    {
      BAbstractPxView pxView = (BAbstractPxView)value;
      file = (BIFile)pxView.getPxFile().get(pxView);
      BWbShell.getWbShell(this).setActiveView(this, pxView.getParentComponent().getNavOrd());
    }
    else
    {
      file = (BIFile)value;
      BWbShell.getWbShell(this).setActiveView(this, file.getNavOrd());
    }
    BWidget root = decode(file, BFacets.NULL);
    setContent(page(root, file));
    root.startTree();
    loadIncludes(root, file.getNavOrd());
    bind(root);
  }

  /** Saving the page saves what its bindings' widgets edited into their targets. */
  protected BObject doSaveValue(BObject value, Context cx) throws Exception
  {
    if (getContent() != null) save(getContent(), cx);
    return value;
  }

  private static void save(BWidget w, Context cx) throws Exception
  {
    for (BBinding b : w.getChildren(BBinding.class)) b.save(cx);
    for (BWidget kid : w.getChildWidgets()) save(kid, cx);
  }

  /** The page sits in an include of its own file, whose base ord is the ord the page came from. */
  static BPxInclude page(BWidget root, BIFile file)
  {
    BPxInclude page = new BPxInclude();
    page.setOrd(file.getNavOrd());
    page.setBaseOrd(file.getNavOrd());
    page.add("content", root, Flags.TRANSIENT);
    return page;
  }

  /** The widget tree of the file with the variables filled in. */
  static BWidget decode(BIFile file, BFacets variables) throws Exception
  {
    PxDecoder decoder = new PxDecoder(file);
    BWidget root = decoder.decodeDocument();
    decoder.close();
    fill(root, variables);
    return root;
  }

  /** Each include of the started tree gets its file's tree (with its variables as they are now) as "content". */
  static void loadIncludes(BWidget w, BOrd base) throws Exception
  {
    for (BWidget kid : w.getChildWidgets())
    {
      if (kid instanceof BPxInclude && !((BPxInclude)kid).getOrd().isNull())
      {
        BPxInclude include = (BPxInclude)kid;
        include.setBaseOrd(base);
        BIFile f = (BIFile)include.getOrd().get(Sys.getStation());
        BWidget content = decode(f, include.getVariables());
        include.add("content", content, Flags.TRANSIENT);
        loadIncludes(content, base);
      }
      else loadIncludes(kid, base);
    }
  }

  /** Replaces $(name) in the ords of the tree and in the includes' variables (whose values may be slot-path escaped). */
  private static void fill(BComponent c, BFacets variables)
  {
    if (variables.isEmpty()) return;
    for (Property p : c.getPropertiesArray())
    {
      BValue v = c.get(p);
      if (v instanceof BOrd && v.toString().contains("$("))
        c.set(p, BOrd.make(fill(v.toString(), variables)));
      else if (v instanceof BFacets && c instanceof BPxInclude)
      {
        BFacets f = (BFacets)v;
        for (String key : f.list())
          if (f.get(key) instanceof BString) f = BFacets.make(f, key, BString.make(fill(f.gets(key, ""), variables)));
        c.set(p, f);
      }
      else if (v instanceof BComponent) fill((BComponent)v, variables);
    }
  }

  private static String fill(String s, BFacets variables)
  {
    for (String key : variables.list()) s = s.replace("$(" + key + ")", javax.baja.naming.SlotPath.unescape(variables.gets(key, "")));
    return s;
  }

  /** The widget tree, then the bindings of the page with their ords and whether they are bound. */
  public void dumpTree(StringBuilder sb, String indent)
  {
    super.dumpTree(sb, indent);
    dumpBindings(getContent(), sb, indent + "  ");
  }

  private static void dumpBindings(BWidget w, StringBuilder sb, String indent)
  {
    for (BBinding b : w.getChildren(BBinding.class))
      sb.append(indent).append("binding ").append(b).append(b.isBound() ? " (bound)" : "").append('\n');
    for (BWidget kid : w.getChildWidgets()) dumpBindings(kid, sb, indent);
  }

  static void bind(BWidget w)
  {
    for (BBinding b : w.getChildren(BBinding.class)) b.bind(null);
    for (BWidget kid : w.getChildWidgets()) bind(kid);
  }
}
