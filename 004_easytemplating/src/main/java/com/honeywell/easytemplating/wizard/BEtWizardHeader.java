package com.honeywell.easytemplating.wizard;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.wizard.BWizardHeader;
import javax.baja.util.Lexicon;

@NiagaraType
public class BEtWizardHeader extends BWizardHeader {
  private static final Lexicon lexicon = Lexicon.make(BEtWizardHeader.class);
  
  private EtWizardModel wizardModel;
  
  public BEtWizardHeader(int step, EtWizardModel wizardModel) {
    super();
    
    this.wizardModel = wizardModel;
    
    setIcon(EtWizardConstants.IMAGE_NEW_MODULE);
    setTitle(wizardModel.getTitle());
    setDescription(stepDescription(step));
  }

  public Type getType() {
    return TYPE;
  }
  
  /**
   * Steps 1 to 6 map to their lexicon keys. Any other number gives an empty description.
   */
  private String stepDescription(int step) {
    if (step == 1) {
      // If Current Step is First Step
      return lexicon.get("EasyTemplate.Wizard.Step1");
    } else if (step == 2) {
      // If Current Step is Second Step
      return lexicon.get("EasyTemplate.Wizard.Step2");
    } else if (step == 3) {
      // If Current Step is Third Step
      return lexicon.get("EasyTemplate.Wizard.Step3");
    } else if (step == 4) {
      // If Current Step is Fourth Step
      return lexicon.get("EasyTemplate.Wizard.Step4");
    } else if (step == 5) {
      // If Current Step is Fifth Step
      return lexicon.get("EasyTemplate.Wizard.Step5");
    } else if (step == 6) {
      // If Current Step is Sixth Step
      return lexicon.get("EasyTemplate.Wizard.Step6");
    }
    return "";
  }
  
  public static final Type TYPE = Sys.loadType(BEtWizardHeader.class);
}
