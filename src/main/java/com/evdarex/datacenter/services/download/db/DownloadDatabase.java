package com.evdarex.datacenter.services.download.db;

/**
 * The downloads' store, held by DownloadDatabaseHolder.
 */
public class DownloadDatabase {
}
