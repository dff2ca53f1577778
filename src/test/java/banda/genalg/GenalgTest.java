/*
 * Exercises the genetic algorithm package end to end: whole runs of the example problems,
 * chromosome bounds, genotype lifetimes and copies, each allocator, selector and scaler on a tiny
 * hand-built population, contractive mapping, and the AWT frame and setup dialog. Several tests
 * seed the shared static GeneticAlgorithm.randomizer first, so their expected numbers hold only
 * for that seed and for the order in which the code under test draws from it. Line gives tests
 * genotypes whose fitness is known exactly, and population() turns a list of such values into a
 * Population.
 */
package banda.genalg;

import static org.junit.Assert.*;

import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.util.Random;
import org.junit.Test;

public class GenalgTest {

	/** A genotype whose raw fitness is its one gene, between 0 and 1. */
	public static class Line extends Genotype {
		/**
		 * Public and without arguments, so Line.class can be handed to GeneticAlgorithm in the
		 * same way as the example classes; the single gene is bounded by 0 and 1.
		 */
		public Line() {
			super(new DoubleChromosome(1, new double[] {0}, new double[] {1}));
		}
		/**
		 * Stores the value both as the gene and as the scaled fitness, so getFitness already
		 * returns it before any scaler has run; new Line(0.25) reads 0.25 from both getFitness and
		 * getRawFitness.
		 */
		Line(double value) {
			this();
			((DoubleChromosome) getChromosome()).set(0, value);
			setFitness(value);
		}
		/**
		 * Copy constructor used by clone, so a clone stays a Line; genotypeLifetimesAndCopies
		 * checks that the copy does not share the chromosome.
		 */
		protected Line(Line template) {
			super(template);
		}
		public Object getPhenotype() {
			return getChromosome().toString();
		}
		public double getRawFitness() {
			return ((DoubleChromosome) getChromosome()).get(0);
		}
		public Object clone() {
			return new Line(this);
		}
	}

	/**
	 * Adds one Line per value in array order, so genotypeAt(i) holds values[i] until the
	 * population is sorted.
	 */
	private static Population population(double[] values) {
		Population population = new Population();
		for (int i = 0; i < values.length; i++)
			population.addGenotype(new Line(values[i]));
		return population;
	}

	@Test
	public void univariateFunctionReachesItsMaximum() throws Exception {
		// Seeding makes the 60 generations repeatable; the expected best raw fitness near 2.85 at
		// a phenotype near 1.85 holds for this seed and these settings.
		GeneticAlgorithm.randomizer = new Random(1);
		GeneticAlgorithm ga = new GeneticAlgorithm(UnivariateFunctionExample.class, new TournamentSelector(),
			new BasicAlterer(), new FixedAllocator(), new LinearScaler(), 0.1, 0.9);
		ga.initialize(100);
		for (int i = 0; i < 60; i++)
			ga.evolve();
		// Each of the 60 accepted evolve calls advances the generation counter by one.
		assertEquals(60, ga.getTime());
		assertEquals(2.85, ga.getBestGenotype().getRawFitness(), 0.01);
		// The phenotype of this example is the string form of its x value, so it is parsed back to
		// a number.
		assertEquals(1.85, Double.parseDouble((String) ga.getBestGenotype().getPhenotype()), 0.01);
	}

	@Test
	public void everyExampleEvolves() throws Exception {
		// The last entry has the same simple name as the first, so it is written with its full
		// package name.
		Class[] examples = {UnivariateFunctionExample.class, MultivariateFunctionExample.class, KnapsackExample.class,
			DynamicControlExample.class, TravelingSalesmanExample.class, banda.genalg.prog.UnivariateFunctionExample.class};
		for (int e = 0; e < examples.length; e++) {
			// The one-argument constructor supplies the setup for each example without explicit
			// components.
			GeneticAlgorithm ga = new GeneticAlgorithm(examples[e]);
			ga.initialize(20);
			// Best fitness before evolving; the assertion after five generations requires that it
			// has not dropped.
			double best = ga.getBestGenotype().getFitness();
			for (int i = 0; i < 5; i++)
				ga.evolve();
			assertEquals(examples[e].getName(), 5, ga.getTime());
			assertTrue(ga.getBestGenotype().getFitness() >= best);
			assertNotNull(ga.getBestGenotype().getPhenotype());
		}
	}

	@Test
	public void programExampleShowsAndEvaluatesItsPrograms() {
		// A fresh program genotype is created with random programs, so two instances are expected
		// to differ.
		Genotype genotype = new banda.genalg.prog.UnivariateFunctionExample();
		String phenotype = (String) genotype.getPhenotype();
		// The phenotype must show the definitions of both programs, the one for F over x and the
		// one for G over y.
		assertTrue(phenotype, phenotype.contains("(F x) :") && phenotype.contains("(G y) :"));
		assertFalse(phenotype.equals(new banda.genalg.prog.UnivariateFunctionExample().getPhenotype()));
		double fitness = genotype.getRawFitness();
		// A program can evaluate to NaN, so NaN is accepted alongside any value up to 2.0.
		assertTrue(fitness <= 2.0 || Double.isNaN(fitness));
		Genotype copy = (Genotype) genotype.clone();
		assertEquals(phenotype, copy.getPhenotype());
		// The clone prints the same programs but must hold its own second chromosome, not share
		// the original's.
		assertNotSame(genotype.getChromosome(1), copy.getChromosome(1));
	}

	@Test
	public void integerChromosomeStaysInBounds() {
		// Gene i runs from 1 to 5 - i, so the last gene has a single allowed value, which tests
		// mutation on a range of width zero.
		GeneticAlgorithm.randomizer = new Random(2);
		int[] minima = {1, 1, 1, 1, 1};
		int[] maxima = {5, 4, 3, 2, 1};
		IntegerChromosome a = new IntegerChromosome(5, minima, maxima);
		IntegerChromosome b = new IntegerChromosome(5, minima, maxima);
		for (int n = 0; n < 200; n++) {
			a.crossover(b, 1.0);
			// Crossover happens on every pass, and mutation alternates a spread of 1.0 and 0.3;
			// both chromosomes are checked, since crossover changes b as well.
			a.mutate(0.5, n % 2 == 0 ? 1.0 : 0.3);
			for (int i = 0; i < 5; i++) {
				assertTrue(a.get(i) >= minima[i] && a.get(i) <= maxima[i]);
				assertTrue(b.get(i) >= minima[i] && b.get(i) <= maxima[i]);
			}
		}
		// A mutation spread of 0 must be refused with IllegalArgumentException.
		try {
			a.mutate(0.5, 0);
			fail("spread 0 accepted");
		} catch (IllegalArgumentException expected) {
		}
		// A fresh tour must be a permutation: it has as many entries as seen has slots, so marking
		// every slot true means no city repeats, and an index out of range would throw.
		TravelingSalesmanExample tour = new TravelingSalesmanExample();
		int[] order = tour.getOrder();
		boolean[] seen = new boolean[order.length];
		for (int i = 0; i < order.length; i++)
			seen[order[i]] = true;
		for (int i = 0; i < seen.length; i++)
			assertTrue("city " + i + " not visited", seen[i]);
	}

	@Test
	public void genotypeLifetimesAndCopies() {
		// With lifetime 1 the genotype is alive at age 0 and at age 1, and dies when its age
		// reaches 2.
		Line line = new Line(0.25);
		line.setLifetime(1);
		assertTrue(line.isAlive());
		line.incrementAge();
		assertTrue(line.isAlive());
		line.incrementAge();
		assertFalse(line.isAlive());
		// The clone keeps the fitness 0.25 yet is alive although the original is dead, so the age
		// that killed the original is not carried over.
		Line copy = (Line) line.clone();
		assertEquals(0.25, copy.getFitness(), 0);
		assertTrue(copy.isAlive());
		((DoubleChromosome) copy.getChromosome()).set(0, 0.5);
		// Changing the copy's gene leaves the original at 0.25, so the chromosome was copied
		// rather than shared.
		assertEquals(0.25, line.getRawFitness(), 0);
	}

	@Test
	public void allocatorsSelectorsAndScalers() {
		// Raw fitness values are 0.1, 0.5 and 0.9, held at indices 0, 1 and 2 until sort.
		GeneticAlgorithm.randomizer = new Random(3);
		Population population = population(new double[] {0.1, 0.5, 0.9});
		Evaluation evaluation = new Evaluation(population);
		// Lifetimes run from 1 for the worst genotype to 5 for the best: index 0 dies after two
		// increments, and index 2 stays alive after five and dies on the sixth.
		new LinearAllocator(1, 5).setLifetimes(population, evaluation);
		population.genotypeAt(0).incrementAge();
		population.genotypeAt(0).incrementAge();
		assertFalse(population.genotypeAt(0).isAlive());
		for (int n = 0; n < 5; n++)
			population.genotypeAt(2).incrementAge();
		assertTrue(population.genotypeAt(2).isAlive());
		population.genotypeAt(2).incrementAge();
		assertFalse(population.genotypeAt(2).isAlive());

		// A tournament size of 20 over three genotypes is expected to let the best one, 0.9, win
		// each of the ten picks.
		Population champions = new TournamentSelector(20).select(population, evaluation, 10);
		for (int i = 0; i < champions.size(); i++)
			assertSame(population.genotypeAt(2), champions.genotypeAt(i));
		// FractionSelector asked for two picks must return two different genotypes.
		Population fraction = new FractionSelector().select(population, evaluation, 2);
		assertNotSame(fraction.genotypeAt(0), fraction.genotypeAt(1));

		// The expected values map the worst raw fitness 0.1 to 0 and the best, 0.9, to 1.3.
		new LinearScaler(2, -0.5).rescale(population, true);
		assertEquals(0.0, population.genotypeAt(0).getFitness(), 1e-12);
		assertEquals(1.3, population.genotypeAt(2).getFitness(), 1e-12);
		// After sort the best genotype, raw 0.9, is first.
		population.sort();
		assertEquals(0.9, population.genotypeAt(0).getRawFitness(), 0);
		// An exponent of 2 gives 0.9 squared, which is 0.81.
		new PowerLawScaler(2).rescale(population, true);
		assertEquals(0.81, population.genotypeAt(0).getFitness(), 1e-12);
		new SigmaTruncationScaler(1).rescale(population, true);
		// Mean 0.5, deviations of -0.4, 0 and 0.4 give a variance of 0.32 / 3; the best fitness is
		// 0.9 - (0.5 - 1·σ) = 0.4 + σ.
		assertEquals(0.4 + Math.sqrt(0.32 / 3), population.genotypeAt(0).getFitness(), 1e-12);
	}

	@Test
	public void everySetupChoiceEvolves() throws Exception {
		// Seeded so that all five runs are repeatable.
		GeneticAlgorithm.randomizer = new Random(4);
		Selector[] selectors = {new FractionSelector(), new ProbabilitySelector(), new RankSelector(),
			new StochasticUniversalSelector(), new TournamentSelector()};
		Alterer[] alterers = {new AdjustableAlterer(), new BasicAlterer(), new DecayingAlterer()};
		Allocator[] allocators = {new FixedAllocator(), new LinearAllocator(), new ProportionalAllocator()};
		Scaler[] scalers = {new LinearScaler(), new PowerLawScaler(), new SigmaTruncationScaler()};
		for (int i = 0; i < 5; i++) {
			// Index i % 3 pairs each selector with the alterers, allocators and scalers in turn; i
			// = 0..4 gives 0, 1, 2, 0, 1, so every option is run at least once.
			GeneticAlgorithm ga = new GeneticAlgorithm(Line.class, selectors[i], alterers[i % 3], allocators[i % 3], scalers[i % 3], 0.2, 0.8);
			ga.initialize(30);
			for (int t = 0; t < 5; t++)
				ga.evolve();
			assertEquals(5, ga.getTime());
			assertTrue(ga.getPopulation().size() > 0);
		}
	}

	/** An alterer that spoils every child. */
	static class Spoiler extends BasicAlterer {
		/**
		 * Sets every gene to 0, the lowest raw fitness a Line can have, so any generation it
		 * produces is no better than its parent.
		 */
		public void alter(Population population, int time) {
			for (int i = 0; i < population.size(); i++)
				((DoubleChromosome) population.genotypeAt(i).getChromosome()).set(0, 0.0);
		}
	}

	@Test
	public void contractiveMappingRejectsAWorseGeneration() throws Exception {
		// The trailing true switches contractive mapping on, which a generation made by Spoiler
		// cannot pass.
		GeneticAlgorithm ga = new GeneticAlgorithm(Line.class, new FractionSelector(), new Spoiler(),
			new FixedAllocator(), new LinearScaler(), 0.0, 1.0, true);
		ga.initialize(10);
		// A rejected generation makes evolve return false and leaves the time at 0.
		assertFalse(ga.evolve());
		assertEquals(0, ga.getTime());
		ga.setContractiveMapping(false);
		// With contractive mapping off, the spoiled generation is kept, and its best fitness is 0.
		assertTrue(ga.evolve());
		assertEquals(0.0, ga.getEvaluation().getMaximum(), 0);
	}

	@Test
	public void frameStepsRunsAndResets() throws Exception {
		GeneticAlgorithm ga = new GeneticAlgorithm(Line.class);
		ga.initialize(10);
		GeneticAlgorithmFrame frame = new GeneticAlgorithmFrame(ga);
		// Tests reach controls by position: the status area is the frame's second child, and the
		// run button is the third child of the first.
		java.awt.TextArea status = (java.awt.TextArea) frame.getComponent(1);
		java.awt.Button run = (java.awt.Button) ((Container) frame.getComponent(0)).getComponent(2);
		// Actions are sent on the AWT event thread and wait there, as button presses would be.
		java.awt.EventQueue.invokeAndWait(() -> frame.actionPerformed(new java.awt.event.ActionEvent(frame, 0, "Step")));
		assertEquals(1, ga.getTime());
		assertTrue(status.getText(), status.getText().startsWith("Generation: 1\nTotal genotypes: 20\nPopulation size: 10"));
		// Run starts evolving in the background and relabels the button Stop.
		java.awt.EventQueue.invokeAndWait(() -> frame.actionPerformed(new java.awt.event.ActionEvent(frame, 0, "Run")));
		assertEquals("Stop", run.getLabel());
		// Polls for at most 100 × 20 ms, two seconds, until five generations have passed.
		for (int n = 0; n < 100 && ga.getTime() < 5; n++)
			Thread.sleep(20);
		java.awt.EventQueue.invokeAndWait(() -> frame.actionPerformed(new java.awt.event.ActionEvent(frame, 0, "Stop")));
		assertEquals("Run", run.getLabel());
		assertTrue(ga.getTime() >= 5);
		Thread.sleep(200); // the runner finishes its last generation
		// Reset brings the time back to 0 and refreshes the status text.
		java.awt.EventQueue.invokeAndWait(() -> frame.actionPerformed(new java.awt.event.ActionEvent(frame, 0, "Reset")));
		assertEquals(0, ga.getTime());
		assertTrue(status.getText().startsWith("Generation: 0"));
		frame.dispose();
	}

	@Test
	public void setupDialogRefusesAnInvalidField() throws Exception {
		GeneticAlgorithm ga = new GeneticAlgorithm(Line.class);
		ga.initialize(10);
		Frame frame = new Frame();
		SetupDialog dialog = new SetupDialog(frame, ga);
		// Puts non-numeric text in the first numeric field, which acceptChanges must refuse.
		findNumericField(dialog).setText("many");
		final String[] shown = new String[1];
		// acceptChanges is expected to show a MessageBox before it returns; this thread checks
		// every window ten times a second for up to ten seconds, keeps the box's title and
		// disposes the box.
		Thread closer = new Thread() {
			public void run() {
				for (int n = 0; n < 100 && shown[0] == null; n++) {
					Window[] windows = Window.getWindows();
					for (int i = 0; i < windows.length; i++)
						if (windows[i] instanceof banda.awt.MessageBox && windows[i].isVisible()) {
							shown[0] = ((banda.awt.MessageBox) windows[i]).getTitle();
							windows[i].dispose();
						}
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
					}
				}
			}
		};
		closer.start();
		assertFalse(dialog.acceptChanges());
		closer.join();
		assertEquals("Invalid Parameter", shown[0]);
		// The refused input leaves the initial population size at 10.
		assertEquals(10, ga.getInitialPopulationSize());
		dialog.dispose();
		frame.dispose();
	}

	@Test
	public void setupDialogKeepsTheRowOfAParameterShownAgain() throws Exception {
		GeneticAlgorithm ga = new GeneticAlgorithm(Line.class);
		ga.initialize(10);
		Frame frame = new Frame();
		SetupDialog dialog = new SetupDialog(frame, ga);
		// Finds the scaler choice by its first item, selects SigmaTruncationScaler and sends the
		// item event on the event thread, so the dialog shows that scaler's parameter rows.
		for (int i = 0; i < dialog.getComponentCount(); i++)
			if (dialog.getComponent(i) instanceof java.awt.Choice) {
				java.awt.Choice choice = (java.awt.Choice) dialog.getComponent(i);
				if (choice.getItem(0).equals(LinearScaler.class.getName())) {
					choice.select(SigmaTruncationScaler.class.getName());
					java.awt.EventQueue.invokeAndWait(() -> dialog.itemStateChanged(new java.awt.event.ItemEvent(choice, 0, choice.getSelectedItem(), java.awt.event.ItemEvent.SELECTED)));
				}
			}
		java.awt.Component truncation = null;
		for (int i = 0; i < dialog.getComponentCount(); i++)
			if (dialog.getComponent(i) instanceof java.awt.Label && ((java.awt.Label) dialog.getComponent(i)).getText().equals("Truncation factor: "))
				truncation = dialog.getComponent(i);
		// The truncation factor label is pinned to grid row 41 of the dialog's layout.
		assertEquals(41, ((java.awt.GridBagLayout) dialog.getLayout()).getConstraints(truncation).gridy);
		dialog.dispose();
		frame.dispose();
	}

	/**
	 * Searches only the container's direct children and returns the first NumericTextField, or
	 * null when there is none.
	 */
	private static banda.awt.NumericTextField findNumericField(Container container) {
		for (int i = 0; i < container.getComponentCount(); i++)
			if (container.getComponent(i) instanceof banda.awt.NumericTextField)
				return (banda.awt.NumericTextField) container.getComponent(i);
		return null;
	}
}
