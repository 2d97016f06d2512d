/*
 * Defines a frozen enum of sixteen write priority levels, Priority1 to Priority16 without
 * Priority6, plus RelinquishDefault, with ordinals 0 to 15 given in list order. Each level exists
 * as one shared constant built by the private constructor. make(int) and make(String) look levels
 * up through the enum range reached from Priority1. DEFAULT points at Priority7, matching the
 * annotation's default.
 */
package com.honeywell.hon.rt.helper;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
<p>
	Write priority levels, from Priority1 to Priority16 (without Priority6) and RelinquishDefault.
</p>
**/

@NiagaraType
@NiagaraEnum
(
		range= // @range:on
		{
				@Range("Priority1"),
				@Range("Priority2"),
				@Range("Priority3"),
				@Range("Priority4"),
				@Range("Priority5"),
				@Range("Priority7"),
				@Range("Priority8"),
				@Range("Priority9"),
				@Range("Priority10"),
				@Range("Priority11"),
				@Range("Priority12"),
				@Range("Priority13"),
				@Range("Priority14"),
				@Range("Priority15"),
				@Range("Priority16"),
				@Range("RelinquishDefault")
        },
		defaultValue = "Priority7" // @range:off
)
public final class BHonTuningPolicyPriorityArray extends BFrozenEnum
{
	////////////////////////////////////////////////////////////////
// Constants
////////////////////////////////////////////////////////////////

	public static final int PRIORITY_1  			= 	0;
	// Ordinals are positions in the list, not priority numbers: up to Priority5 the ordinal is the
	// priority minus one.
	public static final int PRIORITY_2  			= 	1;
	public static final int PRIORITY_3  			= 	2;
	public static final int PRIORITY_4  			= 	3;
	public static final int PRIORITY_5  			= 	4;
	// Because Priority6 is skipped, from here on the ordinal is the priority minus two. For
	// example, Priority10 has ordinal 8 and Priority16 has ordinal 14, so a priority number cannot
	// be turned into an ordinal by subtracting one.
	public static final int PRIORITY_7  			= 	5;
	public static final int PRIORITY_8  			= 	6;
	public static final int PRIORITY_9  			= 	7;
	public static final int PRIORITY_10  			= 	8;
	public static final int PRIORITY_11 			= 	9;
	public static final int PRIORITY_12  			= 	10;
	public static final int PRIORITY_13  			= 	11;
	public static final int PRIORITY_14  			= 	12;
	public static final int PRIORITY_15  			= 	13;
	public static final int PRIORITY_16  			= 	14;
	// RelinquishDefault takes the last ordinal, 15, directly after Priority16's 14.
	public static final int RELINQUISH_DEFAULT  	= 	15;


	public static final BHonTuningPolicyPriorityArray Priority1     			=   new BHonTuningPolicyPriorityArray( PRIORITY_1 );
	public static final BHonTuningPolicyPriorityArray Priority2     			=   new BHonTuningPolicyPriorityArray( PRIORITY_2 );
	public static final BHonTuningPolicyPriorityArray Priority3    				=   new BHonTuningPolicyPriorityArray( PRIORITY_3 );
	public static final BHonTuningPolicyPriorityArray Priority4     			=   new BHonTuningPolicyPriorityArray( PRIORITY_4 );
	public static final BHonTuningPolicyPriorityArray Priority5     			=   new BHonTuningPolicyPriorityArray( PRIORITY_5 );
	public static final BHonTuningPolicyPriorityArray Priority7     			=   new BHonTuningPolicyPriorityArray( PRIORITY_7 );
	public static final BHonTuningPolicyPriorityArray Priority8     			=   new BHonTuningPolicyPriorityArray( PRIORITY_8 );
	public static final BHonTuningPolicyPriorityArray Priority9     			=   new BHonTuningPolicyPriorityArray( PRIORITY_9 );
	public static final BHonTuningPolicyPriorityArray Priority10     			=   new BHonTuningPolicyPriorityArray( PRIORITY_10 );
	public static final BHonTuningPolicyPriorityArray Priority11    			=   new BHonTuningPolicyPriorityArray( PRIORITY_11 );
	public static final BHonTuningPolicyPriorityArray Priority12     			=   new BHonTuningPolicyPriorityArray( PRIORITY_12 );
	public static final BHonTuningPolicyPriorityArray Priority13     			=   new BHonTuningPolicyPriorityArray( PRIORITY_13 );
	public static final BHonTuningPolicyPriorityArray Priority14     			=   new BHonTuningPolicyPriorityArray( PRIORITY_14 );
	public static final BHonTuningPolicyPriorityArray Priority15     			=   new BHonTuningPolicyPriorityArray( PRIORITY_15 );
	public static final BHonTuningPolicyPriorityArray Priority16     			=   new BHonTuningPolicyPriorityArray( PRIORITY_16 );
	public static final BHonTuningPolicyPriorityArray RelinquishDefault      	=   new BHonTuningPolicyPriorityArray( RELINQUISH_DEFAULT );


	// Priority7 has ordinal 5, so the default ordinal is 5, not 7 or 6.
	public static final BHonTuningPolicyPriorityArray DEFAULT      = Priority7;

	// Looks the ordinal up in the range shared by all constants, reached through Priority1.
	// make(8) gives Priority10, not Priority9.
	public static BHonTuningPolicyPriorityArray make(int ordinal)
	{
		return (BHonTuningPolicyPriorityArray) Priority1.getRange().get(ordinal, false);
	}

	// Looks a level up by its tag, spelled as in the @Range list, such as "Priority10" or
	// "RelinquishDefault".
	public static BHonTuningPolicyPriorityArray make(String tag)
	{
		return (BHonTuningPolicyPriorityArray) Priority1.getRange().get(tag);
	}

	public static final Type TYPE = Sys.loadType(BHonTuningPolicyPriorityArray.class);
	public Type getType() { return TYPE; }

	// Private, so no instances beyond the sixteen constants above can be created from outside this
	// class.
	private BHonTuningPolicyPriorityArray(int ordinal)
	{
		super(ordinal);
	}

}
