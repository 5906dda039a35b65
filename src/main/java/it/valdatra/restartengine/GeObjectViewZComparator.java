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
			// Lower z sorts first; views with equal z keep their order.
			return Float.compare(lhs.getPositionZ(), rhs.getPositionZ());
		}
	
	}
