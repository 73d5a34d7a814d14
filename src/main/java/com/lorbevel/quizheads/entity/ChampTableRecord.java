/*
 * One champion table row: position label, name, and two point counts.
 */
package com.lorbevel.quizheads.entity;

public class ChampTableRecord {
	public String position = "";
	public int ch_point = 0;
	public String name = "";
	public int m_point = 0;
}
