package lanl.bwbush.transims;

import banda.stat.clust.DistanceFunction;

/**
 * <code>VehicleDistance</code> measures the distance between two blocks of
 * vehicle speeds.  Cells with a speed of -1 are empty.  The distance is a
 * linear combination of the following:
 * <PRE>
 * 1. count scale = [ fabs( countA - countB ) ]
 *
 * 2. speed scale = [ fabs( mean(speeds A) - mean(speeds B) ) ]
 *
 * 3. deviation scale = [ fabs( std_dev(speeds A) - std_dev(speeds B) ) ]
 *
 * 4. pattern scale = [ sum( (empty A AND non-empty B) OR
 *                           (empty B AND non-empty A) ) ]
 * </PRE>
 * @see banda.stat.clust.DistanceFunction
 * @see lanl.bwbush.transims.BlockChecker
 */
public class
VehicleDistance
implements DistanceFunction
  {
  ////////////////////////////////////
  // STATIC PUBLIC ----------------------------------------------------------
  ////////////////////////////////////

  public static void
  main( final String[] args )
  throws Exception
    {
    // Exactly six arguments are required; any other count prints usage and exits without
    // computing.
    if( args.length != 6 )
      {
      System.out.println
        ("USAGE: java lanl.bwbush.transims.VehicleDistance <max-speed> <block-length> <count-scale> <speed-scale> <deviation-scale> <pattern-scale>");

      return;
      }

    // Byte.parseByte throws NumberFormatException for values outside -128..127.
    byte   maxSpeed   = Byte.parseByte( args[0] );
    int    blockLen   = Integer.parseInt ( args[1] );
    double countScale = Double.valueOf( args[2] ).doubleValue();
    double speedScale = Double.valueOf( args[3] ).doubleValue();
    double devnScale  = Double.valueOf( args[4] ).doubleValue();
    double patnScale  = Double.valueOf( args[5] ).doubleValue();

    Block[] blocks = BlockChecker.allowedBlocks( maxSpeed, blockLen );

    DistanceFunction distance = new VehicleDistance
      ( countScale, speedScale, devnScale, patnScale );

    System.out.println( "Maximum speed: "    + maxSpeed );
    System.out.println( "Block length: "     + blockLen );
    System.out.println( "Count scale: "      + countScale );
    System.out.println( "Speed scale: "      + speedScale  );
    System.out.println( "Deviation scale: "  + devnScale   );
    System.out.println( "Pattern scale: "    + patnScale   );
    System.out.println( "Block distances: " );

    // Every ordered pair is printed, including each block against itself, so n blocks give n*n
    // lines.
    for( int i = 0 ; i < blocks.length ; i++ )
      for( int j = 0 ; j < blocks.length ; j++ )
        System.out.println(
          "\t"  + blocks[i] + "\t" + blocks[j] + "\t" +
          distance.distance( blocks[i], blocks[j] ) );
    }

  ////////////////////////////////////
  // PUBLIC ---------------------------------------------------------
  ////////////////////////////////////

  /**
   * Default constructor.
   */
  public
  VehicleDistance()
    { this( 3.0, 3.5, 3.0, 0.0 ); }

  /**
   * Constructor from parameters.
   * @param countScale scale applied to difference in number of non-empty entries
   */
  public
  VehicleDistance(
    final double countScale,
    final double speedScale,
    final double deviationScale,
    final double patternScale )
      {
      // Scales are not checked; a scale of 0 drops that term from the distance.
      this.countScale = countScale;
      this.speedScale = speedScale;
      this.deviationScale = deviationScale;
      this.patternScale = patternScale;
      }

   /**
    * Measures distance between blocks of vehicle speeds
    * @param o1 block of vehicle speeds to measure
    * @param o2 block of vehicle speeds to measure
    * @return the distance between <code>o1</code> and <code>o2</code>
    */
    public double
    distance( final Object o1, final Object o2 )
      {
      Block blockA = (Block)o1;
      Block blockB = (Block)o2;

      // Blocks of different lengths are never comparable, so they get infinite distance rather
      // than a partial comparison.
      if( blockA.length() != blockB.length() )
        return Double.POSITIVE_INFINITY;

      int    countA = 0;
      int    countB = 0;

      int    sumA = 0;
      int    sumB = 0;

      int    sumASq = 0;
      int    sumBSq = 0;

      int  patternCount = 0;

      for( int i = blockA.length() - 1 ; i >= 0 ; i-- )
        {
        byte speedA = blockA.speedAt(i);
        byte speedB = blockB.speedAt(i);

        if( speedA != Block.NO_VEHICLE )
          {
          countA++;
          sumA += speedA;
          sumASq += speedA * speedA;
          }

        if( speedB != Block.NO_VEHICLE )
          {
          countB++;
          sumB += speedB;
          sumBSq += speedB * speedB;
          }

        boolean emptyA = speedA == Block.NO_VEHICLE;
        boolean emptyB = speedB == Block.NO_VEHICLE;

        // Counts cells where exactly one of the two blocks holds a vehicle.
        if( emptyA != emptyB ) patternCount++;
        }

      // Taken before the empty-block substitution below, so an empty block still counts as zero
      // vehicles here.
      double  countDist = Math.abs( countA - countB );

      // Empty blocks are treated as a single cell of speed 8
      if( countA == 0 ) { countA = 1; sumA = 8; sumASq = 64; }
      if( countB == 0 ) { countB = 1; sumB = 8; sumBSq = 64; }

      // The substitution above guarantees both counts are at least 1, so neither division is by
      // zero.
      double speedDist = Math.abs( (double) sumA / countA - (double) sumB / countB );

      // Population standard deviation as sqrt(n*sumSq - sum^2)/n; speeds {2,4} give
      // sqrt(2*20-36)/2 = 1. A substituted empty block gives sqrt(64-64) = 0.
      double sdA  = Math.sqrt( countA*sumASq - sumA*sumA );
      double sdevA = sdA / countA;

      double sdB  = Math.sqrt( countB*sumBSq - sumB*sumB );
      double sdevB = sdB / countB;

      double deviationDist = Math.abs( sdevA - sdevB );

      double patternDist = patternCount;

      return
        countScale     * countDist +
        speedScale     * speedDist +
        deviationScale * deviationDist +
        patternScale   * patternDist;
      }

  ////////////////////////////////////
  // PRIVATE ---------------------------------------------------------
  ////////////////////////////////////

  private double countScale;
  private double speedScale;
  private double deviationScale;
  private double patternScale;
  }
