package banda.stat;

import java.io.Serializable;

/** Counter object.

<p>An histogram entry keeps an object together with the number of
   observations made on that object.

   <p><b>Cloning Considerations</b>. Objects are not cloned, neither when
      stored in the entry nor when returned by the {@link #getObject()}
      method, since one can not guarantee that the actual object can be
      cloned. Keeping the objects unmodified is therefore left to whoever
      uses the histogram class. */
public final class HistogramEntry implements Serializable
{  // Collection contents
   /**
    * Key of the entry; equality and hashing both delegate to it, so a null key fails in hashCode.
    */
   private Object object;
   /**
    * Plain int with no bounds check; observe(int) and setObservations accept negative values.
    */
   private int observations;

   /** Returns entry object. */
   public Object getObject()
   {	return object;
   }

   /** Returns number of observations. */
   public int getObservations()
   {	return observations;
   }

   /** Tests equality.

       <p>An histogram entry is considered equal to another object if the
          latter is the same or equal to its own object. Another histogram
          entry is compared by its inner object.

       @param obj Another object.
       @return true == objects are the same. */
   public boolean equals(Object obj)
   {  // If comparing to an histogram entry use inner objects
      // Unwrapping lets a set of entries be searched with either an entry or the bare key, and two
      // entries match when their keys match.
      if(obj instanceof HistogramEntry)
         obj = ((HistogramEntry) obj).getObject();
      // Test equality
      return (object == obj) || ((object != null) && (obj != null) && object.equals(obj));
   }

   /** Returns object's hash code.

       <p>The hash code is returned from the object's hashCode() method.

       @return Object's hash code. */
   public int hashCode()
   {	return object.hashCode();
   }

   /** Initializes entry.
       @see #HistogramEntry(Object,int) */
   HistogramEntry(Object object)
   {	this(object, 0);
   }

   /** Creates a new entry.

       @param object Object to observe.
       @param observations Initial number of observations. */
   HistogramEntry(Object object, int observations)
   {  this.object = object;
      // The constructors are package-private, so only classes in this package create entries.
      this.observations = observations;
   }

   /** Increases the number of observations.

       <p>Increases the number of observations by one. */
   public void observe()
   {  observations++;
   }

   /** Increases the number of observations.

       <p>Increases the number of observations by the specified number of
          observations.

       @param observations Number of observations to add. */
   public void observe(int observations)
   {	this.observations += observations;
   }

   /** Sets the number of observations.

       @param observations New number of observations. */
   public void setObservations(int observations)
   {	this.observations = observations;
   }
}
