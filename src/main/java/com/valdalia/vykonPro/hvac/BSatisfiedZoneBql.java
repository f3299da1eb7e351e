/*
 * Computes the minimum, maximum, sum, average and count of the numeric "out" values of the
 * components in myComps, and counts how many of those values fall strictly between the lower and
 * upper limits. doCalculate returns early when the component is disabled, when its status is still
 * not ok after checkForService, or when the point query or result is null. Along the way it
 * records the zone identifier of the components holding the minimum and maximum. It also
 * subscribes any unread component that is not yet subscribed.
 */
package com.valdalia.vykonPro.hvac;

import java.util.ArrayList;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/*
 * BSatisfiedZoneBql:結果ベクタから統計値（最大、最小、平均、合計、満足ゾーン）を計算します。
 */

public class BSatisfiedZoneBql 
  extends BMinMaxAvgBql
{

/*
 * <satisfiedUpperLimit> は、満足ゾーンの上限値を表します。
 */
	public static final Property upperLimit = newProperty(256,new BStatusNumeric(80),null);

	public BStatusNumeric getUpperLimit() { return(BStatusNumeric) get(upperLimit); }

	public void setUpperLimit(BStatusNumeric v) { set(upperLimit,v,null); }
	
	/*
	 * <satisfiedZoneLowerLimit> は、満足ゾーンの下限値を表します。
	 */
	public static final Property lowerLimit = newProperty(256,new BStatusNumeric(60),null);	

	public BStatusNumeric getLowerLimit() { return(BStatusNumeric) get(lowerLimit); }

	public void setLowerLimit(BStatusNumeric v) { set(lowerLimit,v,null); }
	
	/*
	 * <satisfiedZones> は、条件を満たすゾーンの数を表します。
	 */
	public static final Property satisfiedZones = newProperty(3,0,null);

	public int getSatisfiedZones() { return getInt(satisfiedZones); }

	public void setSatisfiedZones(int v) { setInt(satisfiedZones,v,null); }

	/*
	 * <type> は、コンポーネントのタイプを表します。
	 */
	public Type getType() { return TYPE; }

	public static final Type TYPE = Sys.loadType(BSatisfiedZoneBql.class);

  @Override
	public BFacets getSlotFacets(Slot slot)
	{
		// Both limit slots report the facets from getFacets() instead of their own facets.
		if(slot.equals(upperLimit)||slot.equals(lowerLimit))  return getFacets();
		else return super.getSlotFacets(slot);
	}

	/*
	 * 統計値と満足ゾーン数を計算します。
	 */
	public void doCalculate() throws Exception
	{
		if ( !getEnabled()) return;
		
		// checkForService gets one chance to make the status ok before the calculation gives up.
		if ( !getStatus().isOk())  
		{
			checkForService();
			
			if( !getStatus().isOk()) return;
		}
			
		if ( getPointQuery().isNull()) 
		{
			initCalcTicket();
			
			return;
		}

		if ( result == null) 
		{
			initCalcTicket();
			
			return;
		}		
		
		int num = 0;
		
		double avg = 0.0;
		double min = Double.POSITIVE_INFINITY;
		// The infinity sentinels ensure the first valid value replaces both min and max.
		double max = Double.NEGATIVE_INFINITY;
/*
 * ゾーンbqlでの実装
 */
		String minZ = "";
		String maxZ = "";

		// The bounds are exclusive: with the default limits 60 and 80, a value of 70 is counted,
		// but 60 and 80 are not.
		int satisfied = 0;
		double upper = getUpperLimit().getValue();
		double lower = getLowerLimit().getValue();
		
		initCalcTicket();

		ArrayList comps = myComps;
		for( int i = 0; i < comps.size(); i++)
		{
			BComponent comp = (BComponent) comps.get(i);
			
			if(comp.get("out")==null) continue;
			
			if(!comp.get("out").getType().is(BStatusNumeric.TYPE)) continue;
			
			if( !comp.isSubscribed())  sub.subscribe(comp);
			
			BStatusNumeric n = (BStatusNumeric)comp.get("out");
			
			if( n.getStatus().isValid() && BDouble.make(n.getValue()) != BDouble.NaN)
			{
				double nValue = n.getValue();
				
				// Strict comparisons mean that on a tie, the first component found keeps the zone
				// identifier.
				if ( nValue < min) 
				{
					min = nValue;
	/*
	 * ここでゾーン識別子を取得します。
	 */			
					minZ = getZoneIdentifierFormat().format(comp);
				}
	
				if ( nValue > max)  
				{
					max = nValue;
					
					maxZ = getZoneIdentifierFormat().format(comp);
					
				}
					
				avg += nValue;
				
				num++;
				
	/*
	 * 満足ゾーンの確認（外部で定義された上限値、下限値との比較
	 */
				if( nValue > lower && nValue < upper ) satisfied++;
				
			}
			
		}//end for
		
	/*
	 * ゾーンの識別子を設定します。
	 */
		getMinZoneIdentifier().setValue(minZ);
		
		getMaxZoneIdentifier().setValue(maxZ);
		
		// When no valid value was seen, the sentinels are still untouched and are reported as NaN.
		if ( min == Double.POSITIVE_INFINITY) min = Double.NaN;
		if ( max == Double.NEGATIVE_INFINITY) max = Double.NaN;

		if ( num != 0) 
		{
			// avg holds the running sum at this point. For example, the values 60, 70 and 80 give
			// a sum of 210 and an average of 70.
			getSum().setValue(avg);
			
			getAvg().setValue( avg/num);
			
			// Only a null status is promoted to ok; other statuses are left as they are.
			if ( getAvg().getStatus().isNull()) getAvg().setStatus(BStatus.ok);
			
			if ( getSum().getStatus().isNull()) getSum().setStatus(BStatus.ok);
		}
		else
		{
			// With no values, sum and average are marked null, and their old numbers stay in
			// place.
			getSum().setStatus(BStatus.NULL);
			
			getAvg().setStatus(BStatus.NULL);
		}
		
		setCount(num);
		
		getMin().setValue(min);
		
		getMax().setValue(max);
		/*
		 * 満足ゾーン数
		 */
		setSatisfiedZones(satisfied);
	}
	
}
