package banda.genalg;

import java.io.PrintWriter;
import java.util.Random;

/**
 * This class encapsulates a Traveling Salesman Problem (TSP). The chromosome
 * encodes a round trip as a sequence of choices among the cities not yet
 * visited; the fitness is the number of cities minus the path length.
 * <p>
 *
 * When the class is loaded a problem is chosen at random: one of the built-in
 * data sets <b>softlibEIL51</b>, <b>softlibEIL76</b> or <b>softlibEIL101</b>,
 * or a randomly placed set of 6 to 30 cities.
 */
public class TravelingSalesmanExample extends Genotype {
    public static final double[][] getCities() {
        return cities;
    }

    /**
     * This transforms the chromosome representing a TSP path into a sequence of 
     * city indices starting with the last city. Each gene picks the k-th city
     * that has not been visited yet; the remaining city closes the trip.
     */
    public final int[] getOrder() {
        IntegerChromosome chromosome = (IntegerChromosome)getChromosome();
        int[] order = new int[cities.length];
        // Only cities 0 to n-2 are tracked, because city n-1 is always the fixed start and is
        // never picked by a gene.
        boolean[] pending_cities = new boolean[cities.length - 1];
        for (int i = 0; i < cities.length - 1; i++) {
            pending_cities[i] = false;
        }
        // Last and first city is known as zero based last city
        order[0] = cities.length - 1;
        // Turns out that tails represent permutations of fixed cities;
        // so represent them tails as numeric permutations
        for (int i = 0; i < chromosome.length(); i++) {
            int trip_index = -1;
            int k = chromosome.get(i);
            // Counts k unvisited cities, so k must lie between 1 and the number still unvisited; 0
            // or less leaves trip_index at -1 and too large runs past the array, and both throw.
            while (k > 0) {
                trip_index++;
                if (!pending_cities[trip_index]) k--;
            }
            pending_cities[trip_index] = true;
            order[i + 1] = trip_index;
        }
        // After n-2 picks exactly one tracked city is still unvisited, and it ends the trip.
        for (int i = 0; i < pending_cities.length; i++) {
            if (!pending_cities[i]) order[cities.length - 1] = i;
        }
        // Return the permuted order of visiting
        return order;
    }

    public final Object getPhenotype() {
        StringBuffer buffer = new StringBuffer();
        int[] order = getOrder();
        for (int i = 0; i < order.length; i++) {
            buffer.append(order[i] + " ");
        }
        return buffer.toString();
    }

    public final double getRawFitness() {
        // The length of the closed trip is subtracted from the number of
        // cities so that shorter trips yield a higher fitness
        int[] order = getOrder();
        double tsp_length = 0.0;
        // Starting from the last city makes the first leg close the loop back to order[0].
        double[] location = cities[order[order.length - 1]];
        for (int i = 0; i < order.length; i++) {
            // Convenient iteration index
            int j = order[i];
            
            tsp_length = tsp_length 
                         + Math.sqrt(
                            + Math.pow(cities[j][0] - location[0], 2) 
                            + Math.pow(cities[j][1] - location[1], 2)); 
            // Remember next location
            location = cities[j];
        }
        return cities.length - tsp_length;
    }

    /**
     * This just test-prints a problem with dynamically discovered solution
     * if the problem is small enough.
     */
    protected static final void printProblem(PrintWriter writer) {
        // (n-1)! is held as a double because int overflows from 14 cities on, and up to 30 cities
        // are possible.
        double permutation = 1.0;
        for (int i = 0; i < cities.length - 1; i++) {
            permutation = permutation * (i + 1);
        }
        writer.println("Configurations: " + permutation);
        writer.println("City locations:");
        for (int i = 0; i < cities.length; i++) {
            writer.println("  " + i + "\t(" + cities[i][0] + ", " + cities[i][1] + ")");
        }
        // If problem is small enough search solution
        // and print it's path length
        if (cities.length <= 10) {
            int[] min_order = null;
            double min_length = Double.MAX_VALUE;
            // With 10 cities at most, this scores at most 9! = 362880 orders.
            for (int i = 0; i < Math.round(permutation); i++) {
                int code = i;
                int[] order = new int[cities.length];
                boolean[] pending_cities = new boolean[cities.length - 1];
                for (int j = 0; j < cities.length - 1; j++) {
                    pending_cities[j] = false;
                }
                // Last city is known
                order[0] = cities.length - 1;
                // Turns out that codes represent permutations
                // of fixed cities; so represent codes as
                // numeric permutations
                for (int j = 0; j < cities.length - 2; j++) {
                    // Mixed-radix digits in bases n-1 down to 2 give genes in the chromosome's
                    // ranges, so codes 0 to (n-1)!-1 map one-to-one onto orders. With 5 cities,
                    // code 7 gives genes 4, 2, 1 and the order 4 3 1 0 2.
                    int k = code % (cities.length - 1 - j) + 1;
                    int trip_index = -1;
                    while (k > 0) {
                        trip_index++;
                        if (!pending_cities[trip_index]) k--;
                    }
                    pending_cities[trip_index] = true;
                    order[j + 1] = trip_index;
                    code = code / (cities.length - 1 - j);
                }
                for (int j = 0; j < pending_cities.length; j++) {
                    if (!pending_cities[j]) order[cities.length - 1] = j;
                }
                double tsp_length = 0.0;
                double[] location = cities[order[order.length - 1]];
                for (int j = 0; j < order.length; j++) {
                    // Convenient iteration index
                    int k = order[j];
                    
                    tsp_length = tsp_length + Math.sqrt(Math.pow(cities[k][0] - location[0], 2) + Math.pow(cities[k][1] - location[1], 2)); 
                    // Remember next location
                    location = cities[k];
                }
                // Does state shows a minimum path length?
                if (min_length > tsp_length) {
                    min_length = tsp_length;
                    min_order = order;
                }
            }
            writer.print("Solution: ");
            for (int i = 0; i < cities.length; i++) {
                writer.print(min_order[i] + " ");
            }
            writer.println();
            writer.println("Maximum fitness: " + (cities.length - min_length));
        } else // Problem too large, can only provide approximation
        writer.println("Estimated maximum fitness: " + (cities.length - 0.765 * Math.sqrt(cities.length)));
    }

    /**
     * This creates an instance with a chromosome sized for the current problem.
     */
    public TravelingSalesmanExample() {
        // The chromosome size comes from the current problem, so instances must be created after
        // setupProblem or randomizeProblem and used only while that problem stays in place.
        super(
            new IntegerChromosome(cities.length - 2, minima, maxima));
    }

    public synchronized Object clone() {
        return new TravelingSalesmanExample(this);

    }

    protected TravelingSalesmanExample(TravelingSalesmanExample template) {
        super(template);
    }

    public static final double[][] softlibEIL51 = 
    {{3.7, 5.2}, {4.9, 4.9}, {5.2, 6.4}, {2.0, 2.6}, {4.0, 3.0},
    {2.1, 4.7}, {1.7, 6.3}, {3.1, 6.2}, {5.2, 3.3}, {5.1, 2.1},
    {4.2, 4.1}, {3.1, 3.2}, {0.5, 2.5}, {1.2, 4.2}, {3.6, 1.6},
    {5.2, 4.1}, {2.7, 2.3}, {1.7, 3.3}, {1.3, 1.3}, {5.7, 5.8},
    {6.2, 4.2}, {4.2, 5.7}, {1.6, 5.7}, {0.8, 5.2}, {0.7, 3.8},
    {2.7, 6.8}, {3.0, 4.8}, {4.3, 6.7}, {5.8, 4.8}, {5.8, 2.7},
    {3.7, 6.9}, {3.8, 4.6}, {4.6, 1.0}, {6.1, 3.3}, {6.2, 6.3},
    {6.3, 6.9}, {3.2, 2.2}, {4.5, 3.5}, {5.9, 1.5}, {0.5, 0.6},
    {1.0, 1.7}, {2.1, 1.0}, {0.5, 6.4}, {3.0, 1.5}, {3.9, 1.0},
    {3.2, 3.9}, {2.5, 3.2}, {2.5, 5.5}, {4.8, 2.8}, {5.6, 3.7},
    {3.0, 4.0}};

    public static final double[][] softlibEIL76 = 
    {{2.2, 2.2}, {3.6, 2.6}, {2.1, 4.5}, {4.5, 3.5}, {5.5, 2.0},
    {3.3, 3.4}, {5.0, 5.0}, {5.5, 4.5}, {2.6, 5.9}, {4.0, 6.6},
    {5.5, 6.5}, {3.5, 5.1}, {6.2, 3.5}, {6.2, 5.7}, {6.2, 2.4},
    {2.1, 3.6}, {3.3, 4.4}, {0.9, 5.6}, {6.2, 4.8}, {6.6, 1.4},
    {4.4, 1.3}, {2.6, 1.3}, {1.1, 2.8}, {0.7, 4.3}, {1.7, 6.4},
    {4.1, 4.6}, {5.5, 3.4}, {3.5, 1.6}, {5.2, 2.6}, {4.3, 2.6},
    {3.1, 7.6}, {2.2, 5.3}, {2.6, 2.9}, {5.0, 4.0}, {5.5, 5.0},
    {5.4, 1.0}, {6.0, 1.5}, {4.7, 6.6}, {3.0, 6.0}, {3.0, 5.0},
    {1.2, 1.7}, {1.5, 1.4}, {1.6, 1.9}, {2.1, 4.8}, {5.0, 3.0},
    {5.1, 4.2}, {5.0, 1.5}, {4.8, 2.1}, {1.2, 3.8}, {1.5, 5.6},
    {2.9, 3.9}, {5.4, 3.8}, {5.5, 5.7}, {6.7, 4.1}, {1.0, 7.0},
    {0.6, 2.5}, {6.5, 2.7}, {4.0, 6.0}, {7.0, 6.4}, {6.4, 0.4},
    {3.6, 0.6}, {3.0, 2.0}, {2.0, 3.0}, {1.5, 0.5}, {5.0, 7.0},
    {5.7, 7.2}, {4.5, 4.2}, {3.8, 3.3}, {5.0, 0.4}, {6.6, 0.8},
    {5.9, 0.5}, {3.5, 6.0}, {2.7, 2.4}, {4.0, 2.0}, {4.0, 3.7},
    {4.0, 4.0}};
    
    public static final double[][] softlibEIL101 = 
    {{4.1, 4.9}, {3.5, 1.7}, {5.5, 4.5}, {5.5, 2.0}, {1.5, 3.0},
    {2.5, 3.0}, {2.0, 5.0}, {1.0, 4.3}, {5.5, 6.0}, {3.0, 6.0},
    {2.0, 6.5}, {5.0, 3.5}, {3.0, 2.5}, {1.5, 1.0}, {3.0, 0.5},
    {1.0, 2.0}, {0.5, 3.0}, {2.0, 4.0}, {1.5, 6.0}, {4.5, 6.5},
    {4.5, 2.0}, {4.5, 1.0}, {5.5, 0.5}, {6.5, 3.5}, {6.5, 2.0},
    {4.5, 3.0}, {3.5, 4.0}, {4.1, 3.7}, {6.4, 4.2}, {4.0, 6.0},
    {3.1, 5.2}, {3.5, 6.9}, {5.3, 5.2}, {6.5, 5.5}, {6.3, 6.5},
    {0.2, 6.0}, {2.0, 2.0}, {0.5, 0.5}, {6.0, 1.2}, {4.0, 2.5},
    {4.2, 0.7}, {2.4, 1.2}, {2.3, 0.3}, {1.1, 1.4}, {0.6, 3.8}, 
    {0.2, 4.8}, {0.8, 5.6}, {1.3, 5.2}, {0.6, 6.8}, {4.7, 4.7},
    {4.9, 5.8}, {2.7, 4.3}, {3.7, 3.1}, {5.7, 2.9}, {6.3, 2.3},
    {5.3, 1.2}, {3.2, 1.2}, {3.6, 2.6}, {2.1, 2.4}, {1.7, 3.4},
    {1.2, 2.4}, {2.4, 5.8}, {2.7, 6.9}, {1.5, 7.7}, {6.2, 7.7},
    {4.9, 7.3}, {6.7, 0.5}, {5.6, 3.9}, {3.7, 4.7}, {3.7, 5.6},
    {5.7, 6.8}, {4.7, 1.6}, {4.4, 1.7}, {4.6, 1.3}, {4.9, 1.1},
    {4.9, 4.2}, {5.3, 4.3}, {6.1, 5.2}, {5.7, 4.8}, {5.6, 3.7},
    {5.5, 5.4}, {1.5, 4.7}, {1.4, 3.7}, {1.1, 3.1}, {1.6, 2.2},
    {0.4, 1.8}, {2.8, 1.8}, {2.6, 5.2}, {2.6, 3.5}, {3.1, 6.7},
    {1.5, 1.9}, {2.2, 2.2}, {1.8, 2.4}, {2.6, 2.7}, {2.5, 2.4},
    {2.2, 2.7}, {2.5, 2.1}, {1.9, 2.1}, {2.0, 2.6}, {1.8, 1.8},
    {3.5, 3.5}};
    
    private static double[][] cities;
    private static int[] minima;
    private static int[] maxima;
    
    static {
        final Random random = GeneticAlgorithm.randomizer;
        // Picks one of the built-in problems or, in most cases,
        // a random problem of 6 to 30 cities
        switch (random.nextInt() % 10) {
        case 1: // Published at 426
            setupProblem(softlibEIL51);
            printProblem(new PrintWriter(System.out, true));
            // The published tour length of 426 is divided by ten to match the coordinate scale of
            // the data.
            System.out.println("Published maximum fitness: " + (softlibEIL51.length - 42.6));
            break;
        case 2: // Published at 538
            setupProblem(softlibEIL76);
            printProblem(new PrintWriter(System.out, true));
            System.out.println("Published maximum fitness: " + (softlibEIL76.length - 53.8));
            break;
        case 3: // Published at 629
            setupProblem(softlibEIL101);
            printProblem(new PrintWriter(System.out, true));
            System.out.println("Published maximum fitness: " + (softlibEIL101.length - 62.9));
            break;
            
        default: // Creates random locations to visit
            // Taking abs after the remainder keeps the value in 0 to 24, giving 6 to 30 cities.
            randomizeProblem(Math.abs(random.nextInt() % 25) + 6);
            printProblem(new PrintWriter(System.out, true));
        }
    }

    public static final synchronized void randomizeProblem(int problem_size) {
        Random random = GeneticAlgorithm.randomizer;
        // A new problem
        cities = new double[problem_size][];
        for (int i = 0; i < problem_size; i++) {
            cities[i] = new double[] {random.nextDouble(), random.nextDouble()};
        }
        minima = new int[problem_size - 2];
        maxima = new int[problem_size - 2];
        for (int i = 0; i < problem_size - 2; i++) {
            minima[i] = 1;
            // Gene i ranges over the cities still unvisited when it is read: with 5 cities the
            // ranges are 1..4, 1..3 and 1..2. For example, genes 2, 3, 1 give the order 4 1 3 0 2.
            maxima[i] = problem_size - 1 - i;
        }
    }

    /**
     * Needs at least 2 cities, or the gene arrays get a negative size. The coordinates are copied,
     * so later changes to new_cities do not affect the problem.
     */
    public static final synchronized void setupProblem(double[][] new_cities) {
        int problem_size = new_cities.length;
        // A new problem
        cities = new double[problem_size][2];
        for (int i = 0; i < problem_size; i++) {
            cities[i] = new double[] {new_cities[i][0], new_cities[i][1]};
        }
        minima = new int[problem_size - 2];
        maxima = new int[problem_size - 2];
        for (int i = 0; i < problem_size - 2; i++) {
            minima[i] = 1;
            maxima[i] = problem_size - 1 - i;
        }
    }
}
