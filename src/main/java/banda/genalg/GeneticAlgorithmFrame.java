package banda.genalg;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Observable;
import java.util.Observer;

/**
 * A window that runs a genetic algorithm step by step or continuously,
 * sets it up with a {@link SetupDialog}, and shows the statistics of
 * each generation.
 */
public class GeneticAlgorithmFrame extends Frame
  implements ActionListener, Observer, Runnable
{
/**
 * The genetic algorithm.
 */
  private GeneticAlgorithm geneticAlgorithm;

/**
 * The thread that evolves the algorithm continuously, or null.
 */
  private Thread runner;

/**
 * The button that starts and stops the runner.
 */
  private Button runButton = new Button("Run");

/**
 * The statistics of the current generation.
 */
  private TextArea statusText = new TextArea(12, 60);


/**
 * Starts the window. The command arguments are
 * <ol>
 * <li> <CODE>genotype-class</CODE> (optional): the genotype class,
 * by default <CODE>banda.genalg.UnivariateFunctionExample</CODE>; and
 * <li> <CODE>population-size</CODE> (optional): the initial population
 * size, by default 100.
 * </ol>
 *
 * @param args the command line arguments.
 */

  public static void main(String[] args) throws Exception
  {
    if (args.length > 2)
    {
      System.out.println("USAGE: java banda.genalg.GeneticAlgorithmFrame [<genotype-class> [<population-size>]]");
      return;
    }
    GeneticAlgorithm ga = new GeneticAlgorithm(Class.forName(
      args.length > 0 ? args[0] : "banda.genalg.UnivariateFunctionExample"));
    ga.initialize(args.length > 1 ? Integer.parseInt(args[1]) : 100);
    new GeneticAlgorithmFrame(ga).setVisible(true);
  }


/**
 * Creates the window for an initialized genetic algorithm.
 *
 * @param ga the genetic algorithm.
 */

  public GeneticAlgorithmFrame(GeneticAlgorithm ga)
  {
    super("Genetic Algorithm: " + ga.getGenotype().getName());
    geneticAlgorithm = ga;
    ga.addObserver(this);
    Panel buttons = new Panel();
    String[] labels = {"Setup", "Step", null, "Reset"};
    for (int i = 0; i < labels.length; i++)
    {
      Button button = labels[i] == null ? runButton : new Button(labels[i]);
      button.addActionListener(this);
      buttons.add(button);
    }
    add(buttons, BorderLayout.NORTH);
    statusText.setEditable(false);
    add(statusText, BorderLayout.CENTER);
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        runner = null;
        dispose();
        System.exit(0);
      }
    });
    pack();
    update(ga, null);
  }


/**
 * Handles the buttons.
 *
 * @param event the button event.
 */

  public void actionPerformed(ActionEvent event)
  {
    String command = event.getActionCommand();
    try
    {
      if (command.equals("Setup"))
      {
        SetupDialog dialog = new SetupDialog(this, geneticAlgorithm);
        dialog.setVisible(true);
        if (dialog.changedGenotype())
          geneticAlgorithm.reset();
      }
      else if (command.equals("Step"))
        geneticAlgorithm.evolve();
      else if (command.equals("Reset"))
        geneticAlgorithm.reset();
      else if (runner == null)
      {
        runButton.setLabel("Stop");
        runner = new Thread(this);
        runner.start();
      }
      else
      {
        runButton.setLabel("Run");
        runner = null;
      }
    }
    catch (Exception exception)
    {
      statusText.setText(exception.toString());
      return;
    }
    geneticAlgorithm.notifyObservers();
  }


/**
 * Evolves the algorithm until stopped.
 */

  public void run()
  {
    while (runner == Thread.currentThread())
    {
      geneticAlgorithm.evolve();
      geneticAlgorithm.notifyObservers();
    }
  }


/**
 * Shows the statistics of the current generation.
 *
 * @param observable the genetic algorithm.
 * @param argument not used.
 */

  public void update(Observable observable, Object argument)
  {
    Evaluation evaluation = geneticAlgorithm.getEvaluation();
    Genotype best = geneticAlgorithm.getBestGenotype();
    statusText.setText(
      "Generation: " + geneticAlgorithm.getTime() +
      "\nTotal genotypes: " + geneticAlgorithm.getTotalGenotypes() +
      "\nPopulation size: " + geneticAlgorithm.getPopulation().size() +
      "\nMean fitness: " + evaluation.getMean() +
      "\nMaximum fitness: " + evaluation.getMaximum() +
      "\nMinimum fitness: " + evaluation.getMinimum() +
      "\nDeviation: " + evaluation.getDeviation() +
      "\nBest genotype: " + best.getPhenotype() +
      "\nBest fitness: " + best.getFitness() +
      " (raw " + best.getRawFitness() + ")");
  }
} // GeneticAlgorithmFrame
