package banda.genalg;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 *  A genotype for a dynamic control problem: find a control vector, with
 *  each element in [-2, 2], that maximizes the fitness computed by
 *  getRawFitness.
 */

public class DynamicControlExample extends Genotype
  {
    private static int			length;			// Length of control vector
    private static double[]		maxima;			// Extrema of control vector
    private static double[]		minima;			// Extrema of control vector

    /**
     * setLength runs first, so getLength and getGoal already see 25 when the challenge is printed.
     */
    static
      {

        // Report my challenge
        setLength(25);
        System.out.println("Length: " + getLength());
        System.out.println("Maximum fitness: "
          + (4 * getLength() - getGoal()));
        System.out.println("");

        // Init the extrema
        maxima = minima = null;
      }

    /**
     *  Interrogate the control vector encoded by this genotype.
     */
    public final double[]
    getControl()
      {

        // Localize
        DoubleChromosome chromosome = (DoubleChromosome)getChromosome();
        // A fresh array is built on each call, so callers may change it freely.
        double 		control[]  = new double[chromosome.length()];

        // Get the control vector
        for (int i=0; i<chromosome.length(); i++)
          control[i] = chromosome.get(i);

        // Done
        return control;
      }

    /**
     *  Return the goal of the recurrence equation.  The length of the
     *  problem is encoded in the length variable.
     */
    protected static final double
    getGoal()
      {
        double 	goal = 1;

        // Applies g = 1 + g/(1+g) length times, starting from 1; for example length 1 gives 1.5.
        for (int i=length-1; i>=0; i--)
          goal = 1 + goal/(1+goal);
        return goal;
      }

      /**
       *  Return the maxima of the control parameters.
       */
      protected static final synchronized double[]
      getMaxima()
        {
          // Built lazily from the current length. setLength clears it, so the next call rebuilds
          // it at the new size. Chromosomes made earlier keep the arrays they were given.
          if (maxima == null)
            synchronized((DynamicControlExample.class))
              {
                maxima = new double[length];
                for (int i=0; i<length; i++)
                  maxima[i] = 2.0;
              }
              return maxima;
            }

          /**
           *  Return the minima of the control parameters.
           */
          protected static final synchronized double[]
          getMinima()
            {
              if (minima == null)
                synchronized((DynamicControlExample.class))
                  {
                    minima = new double[length];
                    for (int i=0; i<length; i++)
                      minima[i] = -2.0;
                  }
                  return minima;
                }

              /**
               *  Return a human-readable and concise form of the information stored
               *  in this object.
               */
              public final Object
              getPhenotype()
                {
                  StringBuffer sb = new StringBuffer();

                  // List the control values
                  double[] control = getControl();
                  NumberFormat fmt = new DecimalFormat("#0.00");
                  for (int i=0; i<control.length; i++)
                      sb.append(fmt.format(control[i]) + " ");

                    // Done
                    return sb.toString();
                  }

                /**
                 *  Assess the fitness of the genotype; it's measured as 4n
                 *  minus the sum of squares of the control vector and the state.
                 */
                public final double
                getRawFitness()
                  {

                    // Localize
                    double	control[] = getControl();
                    double	sos = 0;
                    double	total = 1;

                    // Calculate sum of squares
                    for (int i=0; i<control.length; i++)
                      {
                        double element = control[i];
                        // total is the state before this step; it starts at 1 and adds each
                        // control. With all-zero controls and length 25, sos is 25 + 1 = 26 and
                        // the fitness is 74.
                        sos += element * element + total * total;
                        total += element;
                      }

                    // Add square of the total
                    sos += total * total;

                    // Done
                    return 4 * length - sos;
                  }

                /**
                 *  Interrogate the length of the control vector.  It is set to 25
                 *  when the class is loaded.
                 */
                public static final int
                getLength()
                  {
                    return length;
                  }

                /**
                 *  Compute a new copy of this object.
                 */
                public synchronized Object
                clone()
                  {
                    return new DynamicControlExample(this);
                  }

                /**
                 *  Create a new genotype with a random control vector.
                 */
                public
                DynamicControlExample()
                  {
                    // The length and both range arrays come from the same static state, so
                    // DoubleChromosome's size checks pass.
                    super(new DoubleChromosome(length, getMinima(), getMaxima()));
                  }

                /**
                 *  Copy constructor.
                 */
                protected
                DynamicControlExample(
                DynamicControlExample g)
                  {
                    super(g);
                  }

                /**
                 *  Set the length of the control vector.
                 *
                 *  @see #getLength()
                 */
                public static final synchronized void
                setLength(
                int	l)
                  {
                    // Existing genotypes keep their size; only genotypes created afterwards use
                    // the new length.
                    length = l;
                    maxima = minima = null;
                  }
              }
