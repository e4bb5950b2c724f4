/*
 * Maps list positions to alphabet sections and back for fast scrolling, comparing strings with one
 * Collator at primary strength, so case and accents are ignored. Section lookups binary-search the
 * data, which must already be sorted by that same collation, and cache each found position per
 * section with no way to clear it.
 */
package com.allenex.syrefen.ui.common.widget

import android.util.SparseIntArray
import android.widget.SectionIndexer

import java.text.Collator

import kotlin.math.abs

/**
 * A custom AlphabetIndexer implementation
 *
 * @see android.widget.AlphabetIndexer
 * @param alphabet the alphabet which will be defined as own positions list
 * @param data the data source with localized strings
 */
class AlphabetIndexer(alphabet: Array<String>, private val data: Array<String>) : SectionIndexer {
	private val alphabet = alphabet
	private val sectionCount = alphabet.size
	private val positionCache = SparseIntArray(sectionCount)
	private val collator: Collator = Collator.getInstance().apply {
		strength = Collator.PRIMARY
    }

	private fun compare(first: String, second: String) =
			collator.compare(first, second)

	/**
	 * Returns a section only when the whole item equals its label at primary strength, e.g. "b"
	 * matches "B" but "Banana" does not; every other item falls back to section 0.
	 */
	override fun getSectionForPosition(position: Int): Int {
		val alphabet = this.alphabet
		val searchFor = data[position]

		for (i in 0 until sectionCount) {
			if (compare(searchFor, alphabet[i]) == 0) {
				return i
			}
		}

		return 0
	}

	override fun getPositionForSection(sectionIndex: Int): Int {
		if (sectionIndex <= 0) {
			return 0
		}

		var safeSectionIndex = sectionIndex

		if (safeSectionIndex >= sectionCount) {
			safeSectionIndex = sectionCount - 1
		}

		val compareTo = alphabet[safeSectionIndex]
		val count = data.size

		// Cached positions are keyed by section index
		if (Integer.MIN_VALUE != positionCache.get(safeSectionIndex, Integer.MIN_VALUE)) {
			val index = positionCache.get(safeSectionIndex, Integer.MIN_VALUE)

			if (index >= 0) {
				return index
			}
		}

		var nearestItem: Int = if (Integer.MIN_VALUE != positionCache.get(safeSectionIndex, Integer.MIN_VALUE)) {
			-positionCache.get(safeSectionIndex, Integer.MIN_VALUE)
		} else {
			count
		}

		var farthestItem = if (0 < safeSectionIndex
				&& Integer.MIN_VALUE != positionCache.get(safeSectionIndex - 1, Integer.MIN_VALUE)) {
			abs(positionCache.get(safeSectionIndex - 1, Integer.MIN_VALUE))
		} else {
			0
		}

		// Narrows to the first item not sorting below the label. Example: data Apple, Banana,
		// Cherry and label "B": pos 1 (Banana) is greater, so pos 0; Apple is less, so the range
		// closes and 1 is returned.
		var pos = (nearestItem + farthestItem) / 2

		while (pos < nearestItem) {
			val result = compare(data[pos], compareTo)

			if (0 == result) {
				if (farthestItem == pos) {
					break
				} else {
					nearestItem = pos
					pos = (farthestItem + nearestItem) / 2
				}
			} else if (result < 0) {
				farthestItem = pos + 1

				// Every item sorts before the label, so the section starts past the end of the
				// data.
				if (farthestItem >= count) {
					pos = count
					break
				}

				pos = (farthestItem + nearestItem) / 2
			} else {
				nearestItem = pos
				pos = (farthestItem + nearestItem) / 2
			}
		}

		positionCache.put(safeSectionIndex, pos)

		return pos
	}

	override fun getSections() = alphabet
}
