package it.valdatra.restartengine;

import java.util.Comparator;

public class GeObjectViewZComparator implements Comparator<GeObjectView>{

		private GeObjectViewZComparator(){}
		
		// Lazy loading singleton
	    public static GeObjectViewZComparator getInstance()
	    {
	       return GeObjectViewZComparatorHolder.INSTANCE;                    
	    }
	    
	    private static class GeObjectViewZComparatorHolder 
	    { 
	            private static final GeObjectViewZComparator INSTANCE = new GeObjectViewZComparator();
	    }
	    
		@Override
		public int compare(GeObjectView lhs, GeObjectView rhs) {
			// The difference is scaled by 100 and truncated, so views less than 0.01 apart compare
			// equal: 0.005 gives 0. Lower z sorts first.
			int posZ = (int) ((lhs.getPositionZ() - rhs.getPositionZ())*100);
			return posZ;
		}
	
	}
