package com.galvavik.judobrief;

/**
 * One row of table judo as the lists show it: its id, Japanese name and waza group (1-based index
 * into MyConfig.wazaStr).
 */
public class Technique {

	private int id;
	private String name;
	private int waza;

	public int getID() {
		return id;
	}

	public void setID(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getWaza() {
		return waza;
	}

	public void setWaza(int waza) {
		this.waza = waza;
	}
}
