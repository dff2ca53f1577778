/*
 * Implements a modal AWT dialog that edits the settings of a GeneticAlgorithm. The constructor
 * puts clones of the algorithm's current selector, alterer, allocator and scaler into per-category
 * arrays of candidate instances. It then builds a grid in which each category has a Choice of
 * class names plus six label/field slots. loadParameters fills those slots from the chosen
 * instance's public getters, and itemStateChanged refills them whenever a choice changes. On OK,
 * acceptChanges writes the fields back through matching setters via saveParameters and only then
 * hands the instances and plain values to the algorithm. Any failure shows a message box and keeps
 * the dialog open.
 */
package banda.genalg;

import banda.awt.GridBagConstrainer;
import banda.awt.MessageBox;
import banda.awt.NumericTextField;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Dialog to allow setting genetic algorithm parameters.
 * 
 */

class SetupDialog
    extends Dialog
    implements ActionListener, ItemListener, WindowListener
{
    /**
     * Check if the genotype class was changed.
     * @return true if the genotype class was changed.
     */
    synchronized public boolean changedGenotype()
    {
	// Set only by acceptChanges through |=, so once a genotype change has been accepted this stays
	// true for the dialog's lifetime.
	return changed;
    }

    /**
     * Accept changes made to genetic algorithm parameters.
     * @return false if one or more input values are invalid.
     */
    synchronized public boolean acceptChanges()
    {
	int 		n;
	double 		children, survivors;
	boolean 	c;
	// Stays null unless the typed class differs from the current one; acceptChanges uses null to
	// mean the genotype is left alone.
	Class		genotype = null;
	Selector	selector;
	Alterer		alterer;
	Allocator	allocator;
	Scaler		scaler;

	// Every exception in this block is caught below and shown by its message, including
	// ClassNotFoundException and IllegalArgumentException from saveParameters.
	try {
	    // get new parameters
	    if(populationText.isNumericValue() == false)
		throw new IllegalArgumentException
		    ("Invalid value for field \"Population size\".");
	    else n = populationText.getValue().intValue();

	    // Classes are compared by identity, so entering the current genotype's name again counts
	    // as no change.
	    genotype = Class.forName(genotypeText.getText());
	    if(genotype == geneticAlgorithm.getGenotype())
		genotype = null;

	    // The returned object is the dialog's own array element, edited in place, and that same
	    // object is what the algorithm receives.
	    selector = 
		(Selector)saveParameters(selectorChoice.getSelectedItem(),
					 selectors, 
					 selectorLabels, 
					 selectorTexts);
	    alterer = 
		(Alterer)saveParameters(altererChoice.getSelectedItem(),
					alterers, 
					altererLabels, 
					altererTexts);
	    allocator = 
		(Allocator)saveParameters(allocatorChoice.getSelectedItem(),
					  allocators, 
					  allocatorLabels, 
					  allocatorTexts);
	    scaler = 
		(Scaler)saveParameters(scalerChoice.getSelectedItem(),
				       scalers, 
				       scalerLabels, 
				       scalerTexts);

	    if(survivorText.isNumericValue() == false)
		throw new IllegalArgumentException
		    ("Invalid value for field \"Survivor fraction\".");
	    else survivors = survivorText.getValue().doubleValue();
		
	    if(offspringText.isNumericValue() == false)
		throw new IllegalArgumentException
		    ("Invalid value for field \"Offspring fraction\".");
	    else children = offspringText.getValue().doubleValue();

	    c = contractiveCheckbox.getState();

	    // change parameters only after all values are valid
	    geneticAlgorithm.setInitialPopulationSize(n);
	    geneticAlgorithm.setSelector(selector);
	    geneticAlgorithm.setAlterer(alterer);
	    geneticAlgorithm.setAllocator(allocator);
	    geneticAlgorithm.setScaler(scaler);
	    geneticAlgorithm.setSurvivorFraction(survivors);
	    geneticAlgorithm.setOffspringFraction(children);
	    geneticAlgorithm.setContractiveMapping(c);
	    if(genotype != null)
		geneticAlgorithm.setGenotype(genotype);
	} catch(Exception exception) {
	    // The constructor passes a Frame as parent, which makes this cast hold; returning false
	    // below leaves the dialog open for correction.
	    new MessageBox((Frame)getParent(), 
			   "Invalid Parameter", 
			   exception.getMessage()).show();
	    return false;
	}
	// Reached only when every setter has succeeded.
	changed |= (genotype != null);
	return true;
    }

    /**
     * Reload parameters into the user interface.  Given a class name of the
     * instance whose parameters are to be reloaded, the supplied list of
     * instances is searched, and the parameters are reloaded in the labels
     * and associated text fields array.  Each get method is expected to
     * take no argument and return a number.
     * @param name name of the class whose parameters are to be reloaded.
     * @param list list of alternative instances.
     * @param labels labels that will display the parameter names.
     * @param texts text fields that will display the parameter values.
     */
    protected void loadParameters(String name, 
				  Object[] list, 
				  Label[] labels, 
				  NumericTextField[] texts)
    {
	// If several elements share the class name, the last one wins. name must match some element,
	// which holds because the Choice items are built from these same arrays.
	Object instance = null;
	for(int i = 0; i < list.length; i++)
	    if(name.equals(list[i].getClass().getName()))
		instance = list[i];
	
	int n = 0;
	// getMethods returns public methods including inherited ones. getClass is excluded because it
	// returns a Class, not a Number. Slot order follows getMethods order, which saveParameters
	// does not depend on because it matches by label text.
	Method method[] = instance.getClass().getMethods();
	for(int i = 0; i < method.length; i++) {
	    if(method[i].getName().startsWith("get") &&
	       !method[i].getName().equals("getClass")) {
		// recover the label of the parameter
		char label[] = method[i].getName().toCharArray();
		StringBuffer text = new StringBuffer();
		// Builds the label from the method name after "get". For example, getTruncationFactor
		// keeps 'T' at index 3, copies the lowercase letters and turns 'F' into " f", giving
		// "Truncation factor: ".
		for(int j = 3; j < label.length; j++)
		    if((j == 3) || Character.isLowerCase(label[j]))
			text.append(label[j]);
		    else {
			text.append(' ');
			text.append(Character.toLowerCase(label[j]));
		    }
		text.append(": ");
		// n counts only getters read successfully. A class with more than six getters would index
		// past the six slots created in setupWindow.
		labels[n].setText(text.toString());
		add(labels[n]);
		
		// If the getter fails or does not return a Number, n is not advanced, so the next
		// parameter reuses this slot and its label text.
		try {
		    // get value of the parameter.
		    Number value = (Number)method[i].invoke(instance);
		    texts[n].setValue(value);
		    add(texts[n]);
		    n++;
		} catch(Exception exception) {
		    exception.printStackTrace();
		}
	    }
	}

	// Removes slots left over from a previously selected class that had more parameters. AWT
	// ignores removal of a component that is not in this container.
	for(; n < labels.length; n++) {
	    remove(labels[n]);
	    remove(texts[n]);
	}

	// Re-packs so the dialog grows or shrinks to the new number of rows.
	pack();
    }
    
    /**
     * Save parameters from the user interface.  Given a class name of the
     * instance whose parameters are to be saved, the supplied list of
     * instances is searched, and the parameters are read from the labels
     * and associated text fields array.  Only the proper set method is called.
     * @param name name of the class whose parameters are to be saved.
     * @param list list of alternative instances.
     * @param labels labels that have the parameter names.
     * @param texts text fields that have the parameter values.
     */
    protected Object saveParameters(String name, 
				    Object[] list, 
				    Label[] labels, 
				    NumericTextField[] texts)
	throws Exception
    {
	Object instance = null;
	for(int i = 0; i < list.length; i++)
	    if(name.equals(list[i].getClass().getName()))
		instance = list[i];

	Method method[] = instance.getClass().getMethods();
	for(int i = 0; i < method.length; i++) {
	    // Each public setter whose derived label matches a displayed label is called. Setters with
	    // no matching getter have no label and are skipped.
	    if(method[i].getName().startsWith("set")) {
		// recover the label of the parameter
		char label[] = method[i].getName().toCharArray();
		StringBuffer text = new StringBuffer();
		for(int j = 3; j < label.length; j++)
		    if((j == 3) || Character.isLowerCase(label[j]))
			text.append(label[j]);
		    else {
			text.append(' ');
			text.append(Character.toLowerCase(label[j]));
		    }
		text.append(": ");
		// search of parameter equal to label
		int j = 0;
		// j ends at labels.length when no slot shows this label.
		while((j < labels.length)&&!labels[j].getText().equals(text.toString()))
		    j++;
		// if the label was found
		if(j != labels.length) {
		    // set method
		    text.setLength(text.length() - 2);
		    Number v = texts[j].getValue();
		    // getValue yields null when the field does not hold a valid number.
		    if(v == null)
			throw new IllegalArgumentException
			    ("Invalid value for field \"" + text.toString() + "\".");
		    // Only double and int parameters are converted. For example, 2.7 typed into an int
		    // parameter's field is passed as 2 by intValue.
		    Class c = method[i].getParameterTypes()[0];
		    Object[] value = new Object[1];
		    if(c == Double.TYPE)
			value[0] = new Double(v.doubleValue());
		    else if(c == Integer.TYPE)
			value[0] = new Integer(v.intValue());
		    // A setter that rejects its value is reported with the field name. For example,
		    // Tournament size 1 makes setTournamentSize throw "Illegal tournament size: 1", which
		    // is rethrown as Invalid value for field "Tournament size". followed by that message.
		    try {
			method[i].invoke(instance, value);
		    } catch(InvocationTargetException exception) {
			throw new IllegalArgumentException
			    ("Invalid value for field \"" + text.toString() + "\".\n" +
			     exception.getTargetException().getMessage());
		    } 
		}
	    }
	}

	// The same array element that was searched for, now carrying the edited values.
	return instance;
    }

    /**
     * Creates an instance of SetupDialog from the given parent frame.
     */
    public SetupDialog(Frame parent, GeneticAlgorithm ga)
    {
	// Modal, so showing the dialog blocks its caller until setVisible(false) below.
	super(parent, "Setup", true);
	geneticAlgorithm = ga;
	changed = false;
	
	// Swaps the default instance of the same class for a clone of the algorithm's current one. The
	// fields then show its settings, while edits land on the clone until OK hands it over.
	Selector selector = ga.getSelector();
	for(int i = 0; i < selectors.length; i++)
	    if(selector.getClass() == selectors[i].getClass())
		selectors[i] = (Selector)selector.clone();
	Alterer alterer = ga.getAlterer();
	for(int i = 0; i < alterers.length; i++)
	    if(alterer.getClass() == alterers[i].getClass())
		alterers[i] = (Alterer)alterer.clone();
	Allocator allocator = ga.getAllocator();
	for(int i = 0; i < allocators.length; i++)
	    if(allocator.getClass() == allocators[i].getClass())
		allocators[i] = (Allocator)allocator.clone();
	Scaler scaler = ga.getScaler();
	for(int i = 0; i < scalers.length; i++)
	    if(scaler.getClass() == scalers[i].getClass())
		scalers[i] = (Scaler)scaler.clone();

	// Must follow the clone swaps, because setupWindow reads these arrays through loadParameters.
	setupWindow();
    }

    /**
     * Setup the dialog window.
     */
    protected void setupWindow()
    {
	// grid bag description of the window
	setLayout(new GridBagLayout());
	// Categories sit on rows 10, 20, 30 and 40, each followed by its six parameter rows (11–16 and
	// so on). GridBagLayout gives empty rows no height, so unused slots take no space.
	GridBagConstrainer gbc = new GridBagConstrainer(this);
	gbc.getDefaultConstraints().insets = new Insets(2, 2, 2, 2);
	gbc.getDefaultConstraints().anchor = GridBagConstraints.WEST;
	// Registers for window events so the close box is handled by windowClosing.
	addWindowListener(this);

	// population parameters
	Label label1 = new Label("Population size: ");
	gbc.constrain(label1, 0, 0, 1, 1, 0, 0);
	add(label1);
	populationText =
	    new NumericTextField(new Integer(geneticAlgorithm.getInitialPopulationSize()), 
				 30);
	gbc.constrain(populationText, 1, 0, 2, 1, 0, 1, GridBagConstraints.HORIZONTAL);
	add(populationText);
	// genotype class parameters 
	Label label2 = new Label("Genotype class: ");
	gbc.constrain(label2, 0, 1, 1, 1, 0, 0);
	add(label2);
	genotypeText =
	    new TextField(geneticAlgorithm.getGenotype().getName(), 30);
	gbc.constrain(genotypeText, 1, 1, 2, 1, 0, 1, GridBagConstraints.HORIZONTAL);
	add(genotypeText);
	// selector parameters
	Label label3 = new Label("Selector: ");
	gbc.constrain(label3, 0, 10, 1, 1, 0, 0);
	add(label3);
	selectorChoice = new Choice();
	for(int i = 0; i < selectors.length; i++)
	    selectorChoice.add(selectors[i].getClass().getName());
	// The current class is always among the items, since the constructor ensures its class has an
	// array entry.
	selectorChoice.select(geneticAlgorithm.getSelector().getClass().getName());
	gbc.constrain(selectorChoice, 1, 10, 2, 1, 0, 1, GridBagConstraints.HORIZONTAL);
	add(selectorChoice);
	selectorChoice.addItemListener(this);
	// Six slots per category cap how many parameters a class can expose.
	selectorLabels = new Label[6];
	selectorTexts = new NumericTextField[6];
	// Slots are only given constraints here; loadParameters adds the ones the chosen class needs.
	for(int i = 0; i < selectorLabels.length; i++) {
	    selectorLabels[i] = new Label("");
	    gbc.constrain(selectorLabels[i], 1, 11 + i, 1, 1, 0, 0);
	    selectorTexts[i] = new NumericTextField();
	    gbc.constrain(selectorTexts[i], 2, 11 + i, 1, 1, 0, 1, GridBagConstraints.HORIZONTAL);
	}
	loadParameters(selectorChoice.getSelectedItem(), 
		       selectors, selectorLabels, selectorTexts);

	// alterer parameters
	Label label4 = new Label("Alterer: ");
	gbc.constrain(label4, 0, 20, 1, 1, 0, 0);
	add(label4);
	altererChoice = new Choice();
	for(int i = 0; i < alterers.length; i++)
	    altererChoice.add(alterers[i].getClass().getName());
	altererChoice.select(geneticAlgorithm.getAlterer().getClass().getName());
	gbc.constrain(altererChoice, 1, 20, 2, 1, 0, 1, GridBagConstraints.HORIZONTAL);
	add(altererChoice);
	altererChoice.addItemListener(this);
	altererLabels = new Label[6];
	altererTexts = new NumericTextField[6];
	for(int i = 0; i < altererLabels.length; i++) {
	    altererLabels[i] = new Label("");
	    gbc.constrain(altererLabels[i], 1, 21 + i, 1, 1, 0, 0);
	    altererTexts[i] = new NumericTextField();
	    gbc.constrain(altererTexts[i], 2, 21 + i, 1, 1, 0, 1, GridBagConstraints.HORIZONTAL);
	}
	loadParameters(altererChoice.getSelectedItem(), 
		       alterers, altererLabels, altererTexts);

	// allocator parameters
	Label label5 = new Label("Allocator: ");
	gbc.constrain(label5, 0, 30, 1, 1, 0, 0);
	add(label5);
	allocatorChoice = new Choice();
	for(int i = 0; i < allocators.length; i++)
	    allocatorChoice.add(allocators[i].getClass().getName());
	allocatorChoice.select(geneticAlgorithm.getAllocator().getClass().getName());
	gbc.constrain(allocatorChoice, 1, 30, 2, 1, 0, 1, GridBagConstraints.HORIZONTAL);
	add(allocatorChoice);
	allocatorChoice.addItemListener(this);
	allocatorLabels = new Label[6];
	allocatorTexts = new NumericTextField[6];
	for(int i = 0; i < allocatorLabels.length; i++) {
	    allocatorLabels[i] = new Label("");
	    gbc.constrain(allocatorLabels[i], 1, 31 + i, 1, 1, 0, 0);
	    allocatorTexts[i] = new NumericTextField();
	    gbc.constrain(allocatorTexts[i], 2, 31 + i, 1, 1, 0, 1, GridBagConstraints.HORIZONTAL);
	}
	loadParameters(allocatorChoice.getSelectedItem(), 
		       allocators, allocatorLabels, allocatorTexts);

	// scaler parameters
	Label label6 = new Label("Scaler: ");
	gbc.constrain(label6, 0, 40, 1, 1, 0, 0);
	add(label6);
	scalerChoice = new Choice();
	for(int i = 0; i < scalers.length; i++)
	    scalerChoice.add(scalers[i].getClass().getName());
	scalerChoice.select(geneticAlgorithm.getScaler().getClass().getName());
	gbc.constrain(scalerChoice, 1, 40, 2, 1, 0, 1, GridBagConstraints.HORIZONTAL);
	add(scalerChoice);
	scalerChoice.addItemListener(this);
	scalerLabels = new Label[6];
	scalerTexts = new NumericTextField[6];
	for(int i = 0; i < scalerLabels.length; i++) {
	    scalerLabels[i] = new Label("");
	    gbc.constrain(scalerLabels[i], 1, 41 + i, 1, 1, 0, 0);
	    scalerTexts[i] = new NumericTextField();
	    gbc.constrain(scalerTexts[i], 2, 41 + i, 1, 1, 0, 1, GridBagConstraints.HORIZONTAL);
	}
	loadParameters(scalerChoice.getSelectedItem(), 
		       scalers, scalerLabels, scalerTexts);

	// genetic algorithm parameters
	Label label7 = new Label("Survivor fraction: ");
	gbc.constrain(label7, 0, 50, 1, 1, 0, 0);
	add(label7);
	survivorText =
	    new NumericTextField(new Double(geneticAlgorithm.getSurvivorFraction()),
				 30);
	gbc.constrain(survivorText, 1, 50, 2, 1, 0, 1, GridBagConstraints.HORIZONTAL);
	add(survivorText);
	Label label8 = new Label("Offspring faction: ");
	gbc.constrain(label8, 0, 51, 1, 1, 0, 0);
	add(label8);
	offspringText =
	    new NumericTextField(new Double(geneticAlgorithm.getOffspringFraction()),
				 30);
	gbc.constrain(offspringText, 1, 51, 2, 1, 0, 1, GridBagConstraints.HORIZONTAL);
	add(offspringText);
	Label label9 = new Label("Contractive mapping: ");
	gbc.constrain(label9, 0, 52, 1, 1, 0, 0);
	add(label9);
	contractiveCheckbox =
	    new Checkbox("", geneticAlgorithm.isContractiveMapping());
	gbc.constrain(contractiveCheckbox, 1, 52, 2, 1, 0, 0);
	add(contractiveCheckbox);

	// buttons
	Button ok = new Button("OK");
	// Both buttons send their action to actionPerformed, which tells them apart by label.
	gbc.constrain(ok, 1, 60, 1, 1, 0, 0, 0, GridBagConstraints.EAST);
	add(ok);
	ok.addActionListener(this);
	Button cancel = new Button("Cancel");
	gbc.constrain(cancel, 2, 60, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
	add(cancel);
	cancel.addActionListener(this);
	
	pack();
	setResizable(false);
    }
    
    public void actionPerformed(ActionEvent event)
    {
	// A Button's action command defaults to its label, so "OK" identifies the OK button; any other
	// command closes without applying anything.
	if(event.getActionCommand().equals("OK")) {
	    // Invalid input leaves the dialog open after the message box.
	    if(acceptChanges() == false)
		return;
	}
	setVisible(false);
	dispose();
    }

    public void itemStateChanged(ItemEvent event)
    {
	// A Choice also reports deselection; only the newly selected item triggers a reload.
	if(event.getStateChange() != ItemEvent.SELECTED)
	    return;
	Object source = event.getSource();
	// reload gui parameters to reflect a new genetic algorithm parameter
	if(source == selectorChoice)
	    loadParameters(selectorChoice.getSelectedItem(),
			   selectors, selectorLabels, selectorTexts);
	else if(source == altererChoice) 
	    loadParameters(altererChoice.getSelectedItem(),
			   alterers, altererLabels, altererTexts);
	else if(source == allocatorChoice)
	    loadParameters(allocatorChoice.getSelectedItem(),
			   allocators, allocatorLabels, allocatorTexts);
	else if(source == scalerChoice)
	    loadParameters(scalerChoice.getSelectedItem(),
			   scalers, scalerLabels, scalerTexts);
    }

    public void windowActivated(WindowEvent event)
    {
    }

    public void windowClosed(WindowEvent event)
    {
    }

    /**
     * Closing from the window frame acts like Cancel: nothing is applied.
     */
    public void windowClosing(WindowEvent event)
    {
	setVisible(false);
	dispose();
    }

    public void windowDeactivated(WindowEvent event)
    {
    }

    public void windowDeiconified(WindowEvent event)
    {
    }

    public void windowIconified(WindowEvent event)
    {
    }

    public void windowOpened(WindowEvent event)
    {
    }

    /**
     * True if the genotype class was changed.
     */
    private boolean changed;
    /**
     * Genetic algorithm.
     */
    private GeneticAlgorithm geneticAlgorithm;

    /**
     * Selector instances.
     */
    private Selector selectors[] = {
	new FractionSelector(),
	new ProbabilitySelector(),
	new RankSelector(),
	new StochasticUniversalSelector(),
	new TournamentSelector()
    };

    /**
     * Alterer instances.
     */
    private Alterer alterers[] = {
	new AdjustableAlterer(),
	new BasicAlterer(),
	new DecayingAlterer()
    };

    /**
     * Allocator instances.
     */
    private Allocator allocators[] = {
	new FixedAllocator(),
	new LinearAllocator(),
	new ProportionalAllocator()
    };

    /**
     * Scaler instances.
     */
    private Scaler scalers[] = {
	new LinearScaler(),
	new PowerLawScaler(),
	new SigmaTruncationScaler()
    };

    /**
     * In each category, labels[i] names the parameter whose value is in texts[i]; both arrays hold
     * six slots.
     */
    private Choice selectorChoice;
    private Label[] selectorLabels;
    private NumericTextField[] selectorTexts;

    private Choice altererChoice;
    private Label[] altererLabels;
    private NumericTextField[] altererTexts;

    private Choice allocatorChoice;
    private Label[] allocatorLabels;
    private NumericTextField[] allocatorTexts;

    private Choice scalerChoice;
    private Label[] scalerLabels;
    private NumericTextField[] scalerTexts;

    /**
     * Read only when OK is pressed; their initial values come from the algorithm in setupWindow.
     */
    private NumericTextField populationText;
    private TextField genotypeText;
    private NumericTextField survivorText;
    private NumericTextField offspringText;
    private Checkbox contractiveCheckbox;
}
