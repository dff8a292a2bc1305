/*
 * Process-wide singleton, created on first use, that passes a city selection change to every
 * registered listener. Listeners are called in the order they were added, and each one receives
 * the same City object.
 */
package com.quameto.manager;

import com.quameto.bean.City;

import java.util.ArrayList;
import java.util.List;

public class CityFilterManager {
	
	private static CityFilterManager instance = null;
	
	private List<CityFilterListener> listeners = new ArrayList<CityFilterListener>();
	
	private CityFilterManager(){}
	
	public static CityFilterManager getInstance(){
		if(instance == null){
			instance = new CityFilterManager();
		}
		return instance;
	}
	
	public void addListener(CityFilterListener listener){
		// Duplicates are allowed. A listener added twice is called twice, and each removeListener
		// call takes out only its first occurrence.
		listeners.add(listener);
	}
	
	public void removeListener(CityFilterListener listener){
		listeners.remove(listener);
	}
	
	public void notifyCityChanged(City city){
		// A listener must not add or remove listeners inside onFilterCityChanged. The for-each
		// iterator over the ArrayList would then throw ConcurrentModificationException.
		for(CityFilterListener listener : listeners){
			listener.onFilterCityChanged(city);
		}
	}
	
	public interface CityFilterListener{
		public void onFilterCityChanged(City selected);
	}

}
