package com.Alvarix.iraqJob.model;

/**
 * Marks an ad row in the article list; MainActivity inserts these among the FeedItems.
 */
public class adsModel {
}
