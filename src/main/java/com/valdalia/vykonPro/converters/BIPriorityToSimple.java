package com.valdalia.vykonPro.converters;

import javax.baja.control.BControlPoint;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BConverter;
import javax.baja.util.Lexicon;

/**
 *Outputs a converted value of any simple type (with user defined choice
 * of individual values) based on the activeLevel status facet of the input point.
 * If no level matches, the target value is returned unchanged.
 */
public class BIPriorityToSimple extends BConverter {
   /*-
   class BIPriorityToSimple
   {
     properties
     {
        none: BSimple = BBoolean.FALSE
        {
           flags = 0
        }

        level_1: BSimple = BBoolean.FALSE
        {
           flags = 0
        }

        level_2: BSimple = BBoolean.FALSE
        {
           flags = 0
        }

        level_3: BSimple = BBoolean.FALSE
        {
           flags = 0
        }

        level_4: BSimple = BBoolean.FALSE
        {
           flags = 0
        }

        level_5: BSimple = BBoolean.FALSE
        {
           flags = 0
        }

        level_6: BSimple = BBoolean.FALSE
        {
           flags = 0
        }

        level_7: BSimple = BBoolean.FALSE
        {
           flags = 0
        }

        level_8: BSimple = BBoolean.FALSE
        {
           flags = 0
        }

        level_9: BSimple = BBoolean.FALSE
        {
           flags = 0
        }

        level_10: BSimple = BBoolean.FALSE
        {
           flags = 0
        }

        level_11: BSimple = BBoolean.FALSE
        {
           flags = 0
        }

        level_12: BSimple = BBoolean.FALSE
        {
           flags = 0
        }

        level_13: BSimple = BBoolean.FALSE
        {
           flags = 0
        }

        level_14: BSimple = BBoolean.FALSE
        {
           flags = 0
        }

        level_15: BSimple = BBoolean.FALSE
        {
           flags = 0
        }

        level_16: BSimple = BBoolean.FALSE
        {
           flags = 0
        }

        def: BSimple = BBoolean.FALSE
        {
           flags = 0
        }
     }
   }
   -*/

/*- Generated Begin -*/
   ////////////////////////////////////////////////////////////////
   // Property "none"
   ////////////////////////////////////////////////////////////////

   /**
    * Slot for the {@code none} property.
    * @see #getNone
    * @see #setNone
    */
   public static final Property none = newProperty(0, BBoolean.FALSE, null);

   /**
    * Get the {@code none} property.
    * @see #none
    */
   public BSimple getNone() { return (BSimple)get(none); }

   /**
    * Set the {@code none} property.
    * @see #none
    */
   public void setNone(BSimple v) { set(none, v, null); }

   ////////////////////////////////////////////////////////////////
   // Property "level_1"
   ////////////////////////////////////////////////////////////////

   /**
    * Slot for the {@code level_1} property.
    * @see #getLevel_1
    * @see #setLevel_1
    */
   public static final Property level_1 = newProperty(0, BBoolean.FALSE, null);

   /**
    * Get the {@code level_1} property.
    * @see #level_1
    */
   public BSimple getLevel_1() { return (BSimple)get(level_1); }

   /**
    * Set the {@code level_1} property.
    * @see #level_1
    */
   public void setLevel_1(BSimple v) { set(level_1, v, null); }

   ////////////////////////////////////////////////////////////////
   // Property "level_2"
   ////////////////////////////////////////////////////////////////

   /**
    * Slot for the {@code level_2} property.
    * @see #getLevel_2
    * @see #setLevel_2
    */
   public static final Property level_2 = newProperty(0, BBoolean.FALSE, null);

   /**
    * Get the {@code level_2} property.
    * @see #level_2
    */
   public BSimple getLevel_2() { return (BSimple)get(level_2); }

   /**
    * Set the {@code level_2} property.
    * @see #level_2
    */
   public void setLevel_2(BSimple v) { set(level_2, v, null); }

   ////////////////////////////////////////////////////////////////
   // Property "level_3"
   ////////////////////////////////////////////////////////////////

   /**
    * Slot for the {@code level_3} property.
    * @see #getLevel_3
    * @see #setLevel_3
    */
   public static final Property level_3 = newProperty(0, BBoolean.FALSE, null);

   /**
    * Get the {@code level_3} property.
    * @see #level_3
    */
   public BSimple getLevel_3() { return (BSimple)get(level_3); }

   /**
    * Set the {@code level_3} property.
    * @see #level_3
    */
   public void setLevel_3(BSimple v) { set(level_3, v, null); }

   ////////////////////////////////////////////////////////////////
   // Property "level_4"
   ////////////////////////////////////////////////////////////////

   /**
    * Slot for the {@code level_4} property.
    * @see #getLevel_4
    * @see #setLevel_4
    */
   public static final Property level_4 = newProperty(0, BBoolean.FALSE, null);

   /**
    * Get the {@code level_4} property.
    * @see #level_4
    */
   public BSimple getLevel_4() { return (BSimple)get(level_4); }

   /**
    * Set the {@code level_4} property.
    * @see #level_4
    */
   public void setLevel_4(BSimple v) { set(level_4, v, null); }

   ////////////////////////////////////////////////////////////////
   // Property "level_5"
   ////////////////////////////////////////////////////////////////

   /**
    * Slot for the {@code level_5} property.
    * @see #getLevel_5
    * @see #setLevel_5
    */
   public static final Property level_5 = newProperty(0, BBoolean.FALSE, null);

   /**
    * Get the {@code level_5} property.
    * @see #level_5
    */
   public BSimple getLevel_5() { return (BSimple)get(level_5); }

   /**
    * Set the {@code level_5} property.
    * @see #level_5
    */
   public void setLevel_5(BSimple v) { set(level_5, v, null); }

   ////////////////////////////////////////////////////////////////
   // Property "level_6"
   ////////////////////////////////////////////////////////////////

   /**
    * Slot for the {@code level_6} property.
    * @see #getLevel_6
    * @see #setLevel_6
    */
   public static final Property level_6 = newProperty(0, BBoolean.FALSE, null);

   /**
    * Get the {@code level_6} property.
    * @see #level_6
    */
   public BSimple getLevel_6() { return (BSimple)get(level_6); }

   /**
    * Set the {@code level_6} property.
    * @see #level_6
    */
   public void setLevel_6(BSimple v) { set(level_6, v, null); }

   ////////////////////////////////////////////////////////////////
   // Property "level_7"
   ////////////////////////////////////////////////////////////////

   /**
    * Slot for the {@code level_7} property.
    * @see #getLevel_7
    * @see #setLevel_7
    */
   public static final Property level_7 = newProperty(0, BBoolean.FALSE, null);

   /**
    * Get the {@code level_7} property.
    * @see #level_7
    */
   public BSimple getLevel_7() { return (BSimple)get(level_7); }

   /**
    * Set the {@code level_7} property.
    * @see #level_7
    */
   public void setLevel_7(BSimple v) { set(level_7, v, null); }

   ////////////////////////////////////////////////////////////////
   // Property "level_8"
   ////////////////////////////////////////////////////////////////

   /**
    * Slot for the {@code level_8} property.
    * @see #getLevel_8
    * @see #setLevel_8
    */
   public static final Property level_8 = newProperty(0, BBoolean.FALSE, null);

   /**
    * Get the {@code level_8} property.
    * @see #level_8
    */
   public BSimple getLevel_8() { return (BSimple)get(level_8); }

   /**
    * Set the {@code level_8} property.
    * @see #level_8
    */
   public void setLevel_8(BSimple v) { set(level_8, v, null); }

   ////////////////////////////////////////////////////////////////
   // Property "level_9"
   ////////////////////////////////////////////////////////////////

   /**
    * Slot for the {@code level_9} property.
    * @see #getLevel_9
    * @see #setLevel_9
    */
   public static final Property level_9 = newProperty(0, BBoolean.FALSE, null);

   /**
    * Get the {@code level_9} property.
    * @see #level_9
    */
   public BSimple getLevel_9() { return (BSimple)get(level_9); }

   /**
    * Set the {@code level_9} property.
    * @see #level_9
    */
   public void setLevel_9(BSimple v) { set(level_9, v, null); }

   ////////////////////////////////////////////////////////////////
   // Property "level_10"
   ////////////////////////////////////////////////////////////////

   /**
    * Slot for the {@code level_10} property.
    * @see #getLevel_10
    * @see #setLevel_10
    */
   public static final Property level_10 = newProperty(0, BBoolean.FALSE, null);

   /**
    * Get the {@code level_10} property.
    * @see #level_10
    */
   public BSimple getLevel_10() { return (BSimple)get(level_10); }

   /**
    * Set the {@code level_10} property.
    * @see #level_10
    */
   public void setLevel_10(BSimple v) { set(level_10, v, null); }

   ////////////////////////////////////////////////////////////////
   // Property "level_11"
   ////////////////////////////////////////////////////////////////

   /**
    * Slot for the {@code level_11} property.
    * @see #getLevel_11
    * @see #setLevel_11
    */
   public static final Property level_11 = newProperty(0, BBoolean.FALSE, null);

   /**
    * Get the {@code level_11} property.
    * @see #level_11
    */
   public BSimple getLevel_11() { return (BSimple)get(level_11); }

   /**
    * Set the {@code level_11} property.
    * @see #level_11
    */
   public void setLevel_11(BSimple v) { set(level_11, v, null); }

   ////////////////////////////////////////////////////////////////
   // Property "level_12"
   ////////////////////////////////////////////////////////////////

   /**
    * Slot for the {@code level_12} property.
    * @see #getLevel_12
    * @see #setLevel_12
    */
   public static final Property level_12 = newProperty(0, BBoolean.FALSE, null);

   /**
    * Get the {@code level_12} property.
    * @see #level_12
    */
   public BSimple getLevel_12() { return (BSimple)get(level_12); }

   /**
    * Set the {@code level_12} property.
    * @see #level_12
    */
   public void setLevel_12(BSimple v) { set(level_12, v, null); }

   ////////////////////////////////////////////////////////////////
   // Property "level_13"
   ////////////////////////////////////////////////////////////////

   /**
    * Slot for the {@code level_13} property.
    * @see #getLevel_13
    * @see #setLevel_13
    */
   public static final Property level_13 = newProperty(0, BBoolean.FALSE, null);

   /**
    * Get the {@code level_13} property.
    * @see #level_13
    */
   public BSimple getLevel_13() { return (BSimple)get(level_13); }

   /**
    * Set the {@code level_13} property.
    * @see #level_13
    */
   public void setLevel_13(BSimple v) { set(level_13, v, null); }

   ////////////////////////////////////////////////////////////////
   // Property "level_14"
   ////////////////////////////////////////////////////////////////

   /**
    * Slot for the {@code level_14} property.
    * @see #getLevel_14
    * @see #setLevel_14
    */
   public static final Property level_14 = newProperty(0, BBoolean.FALSE, null);

   /**
    * Get the {@code level_14} property.
    * @see #level_14
    */
   public BSimple getLevel_14() { return (BSimple)get(level_14); }

   /**
    * Set the {@code level_14} property.
    * @see #level_14
    */
   public void setLevel_14(BSimple v) { set(level_14, v, null); }

   ////////////////////////////////////////////////////////////////
   // Property "level_15"
   ////////////////////////////////////////////////////////////////

   /**
    * Slot for the {@code level_15} property.
    * @see #getLevel_15
    * @see #setLevel_15
    */
   public static final Property level_15 = newProperty(0, BBoolean.FALSE, null);

   /**
    * Get the {@code level_15} property.
    * @see #level_15
    */
   public BSimple getLevel_15() { return (BSimple)get(level_15); }

   /**
    * Set the {@code level_15} property.
    * @see #level_15
    */
   public void setLevel_15(BSimple v) { set(level_15, v, null); }

   ////////////////////////////////////////////////////////////////
   // Property "level_16"
   ////////////////////////////////////////////////////////////////

   /**
    * Slot for the {@code level_16} property.
    * @see #getLevel_16
    * @see #setLevel_16
    */
   public static final Property level_16 = newProperty(0, BBoolean.FALSE, null);

   /**
    * Get the {@code level_16} property.
    * @see #level_16
    */
   public BSimple getLevel_16() { return (BSimple)get(level_16); }

   /**
    * Set the {@code level_16} property.
    * @see #level_16
    */
   public void setLevel_16(BSimple v) { set(level_16, v, null); }

   ////////////////////////////////////////////////////////////////
   // Property "def"
   ////////////////////////////////////////////////////////////////

   /**
    * Slot for the {@code def} property.
    * @see #getDef
    * @see #setDef
    */
   public static final Property def = newProperty(0, BBoolean.FALSE, null);

   /**
    * Get the {@code def} property.
    * @see #def
    */
   public BSimple getDef() { return (BSimple)get(def); }

   /**
    * Set the {@code def} property.
    * @see #def
    */
   public void setDef(BSimple v) { set(def, v, null); }

/*- Generated End -*/

   @Override
   public Type getType() { return TYPE; }
   public static final Type TYPE = Sys.loadType(BIPriorityToSimple.class);
   
   /**
    * Called when the converter is attached, with to holding the target's current value. Every
    * level slot is seeded with that value so each one starts with the target's type. check() only
    * returns a slot whose type is exactly the target's type, so slots left at BBoolean.FALSE would
    * never match a numeric or string target.
    */
   @Override
   public void init(BObject from, BObject to) {
	   // The cast throws ClassCastException if the target value is not a BSimple. BSimple values
	   // are immutable, so one instance can be shared by all eighteen slots.
	   BSimple input = (BSimple)to;
	   this.setNone(input);
	   this.setLevel_1(input);
	   this.setLevel_2(input);
	   this.setLevel_3(input);
	   this.setLevel_4(input);
	   this.setLevel_5(input);
	   this.setLevel_6(input);
	   this.setLevel_7(input);
	   this.setLevel_8(input);
	   this.setLevel_9(input);
	   this.setLevel_10(input);
	   this.setLevel_11(input);
	   this.setLevel_12(input);
	   this.setLevel_13(input);
	   this.setLevel_14(input);
	   this.setLevel_15(input);
	   this.setLevel_16(input);
	   this.setDef(input);
   }

   /**
    * a is the source value and b is the target's current value. Every path that finds no usable
    * match returns b, so the target keeps what it has.
    */
   @Override
   public BObject convert(BObject a, BObject b, Context cx)
   {
	   // Only control points carry the status facets read below; any other source passes through
	   // unchanged.
	   if((a instanceof BControlPoint) )
	   {
	     BControlPoint source = ((BControlPoint)a);
	     
	     // The activeLevel facet sits on the status of the point's status value. A status without
	     // that facet gives null here.
	     BObject activeLevel = source.getStatusValue().getStatus().getFacets().get("activeLevel");
	     if(activeLevel == null)
	     {
	    	 // No active level on the point leaves the target unchanged.
	    	 return b;
	     }
	     // The facet is turned into text with the conversion context. That text is compared with
	     // the lexicon strings below, so both must come out in the same language.
	     String levelNum = activeLevel.toString(cx);
	
	     // check() uses this to skip any slot whose value has a different type from the target.
	     Type outType = b.getType();
	     // Each level's text is looked up in the control lexicon, with a fallback when the key is
	     // absent: "" for none, "1" to "16" for the numbered levels and "def" for def. For
	     // example, facet text "8" with no level_8 entry matches the fallback "8" and selects
	     // level_8.
	     Lexicon lex = Lexicon.make("control", cx);
	     
	     BSimple check = null;
	     // Levels are tried in order, none first and def last, and the first one whose text and
	     // type both match wins. With no "none" key, empty facet text selects the none slot. If
	     // two lexicon entries had the same text, the earlier level would always win.
	     if((check = check(levelNum, lex.get("none", ""), this.getNone(), outType)) != null)
	     {
	    	 return check;
	     }
	     
	     else if((check = check(levelNum, lex.get("level_1", "1"), this.getLevel_1(), outType)) != null)
	     {
		    return check;
	     }
	     
	     else if((check = check(levelNum, lex.get("level_2", "2"), this.getLevel_2(), outType)) != null)
	     {
		    return check;
	     }
	     
	     else if((check = check(levelNum, lex.get("level_3", "3"), this.getLevel_3(), outType)) != null)
	     {
		    return check;
	     }
	     
	     else if((check = check(levelNum, lex.get("level_4", "4"), this.getLevel_4(), outType)) != null)
	     {
		    return check;
	     }
	     
	     else if((check = check(levelNum, lex.get("level_5", "5"), this.getLevel_5(), outType)) != null)
	     {
		    return check;
	     }
	     
	     else if((check = check(levelNum, lex.get("level_6", "6"), this.getLevel_6(), outType)) != null)
	     {
		    return check;
	     }
	     
	     else if((check = check(levelNum, lex.get("level_7", "7"), this.getLevel_7(), outType)) != null)
	     {
		    return check;
	     }
	     
	     else if((check = check(levelNum, lex.get("level_8", "8"), this.getLevel_8(), outType)) != null)
	     {
		    return check;
	     }
	     
	     else if((check = check(levelNum, lex.get("level_9", "9"), this.getLevel_9(), outType)) != null)
	     {
		    return check;
	     }
	     
	     else if((check = check(levelNum, lex.get("level_10", "10"), this.getLevel_10(), outType)) != null)
	     {
		    return check;
	     }
	     
	     else if((check = check(levelNum, lex.get("level_11", "11"), this.getLevel_11(), outType)) != null)
	     {
		    return check;
	     }
	     
	     else if((check = check(levelNum, lex.get("level_12", "12"), this.getLevel_12(), outType)) != null)
	     {
		    return check;
	     }
	     
	     else if((check = check(levelNum, lex.get("level_13", "13"), this.getLevel_13(), outType)) != null)
	     {
		    return check;
	     }
	     
	     else if((check = check(levelNum, lex.get("level_14", "14"), this.getLevel_14(), outType)) != null)
	     {
		    return check;
	     }
	     
	     else if((check = check(levelNum, lex.get("level_15", "15"), this.getLevel_15(), outType)) != null)
	     {
		    return check;
	     }
	     
	     else if((check = check(levelNum, lex.get("level_16", "16"), this.getLevel_16(), outType)) != null)
	     {
		    return check;
	     }
	     
	     else if((check = check(levelNum, lex.get("def", "def"), this.getDef(), outType)) != null)
	     {
		    return check;
	     }
	     
	     // Reached when no level text matches, or when the matching level's slot holds a type
	     // other than the target's. After a type mismatch the chain moves on, but unless another
	     // level shares the same text nothing later matches, so the result is b.
	     return b;
	     
	   }
	   
	   else return b;
	   
   }
   
	/**
	 * Returns val only when the level text equals lexString exactly, case included, and val's type
	 * is the same Type object as the target's; a subtype does not count. Otherwise it returns
	 * null, which makes convert try the next level.
	 */
	private BSimple check(String levelNum, String lexString, BSimple val, Type outType)
	{
		if(levelNum.equals(lexString) && val.getType() == outType)
		{
			return val;
		}
		return null;
	}
	
}
