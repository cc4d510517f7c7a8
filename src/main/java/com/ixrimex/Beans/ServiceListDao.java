/*
 * Declares storage operations for ServiceListGeSe rows: read all, read by an array of types, bulk
 * insert, delete one, or delete all.
 */
package com.ixrimex.Beans;

import java.util.List;

public interface ServiceListDao {
    List<ServiceListGeSe> getAll();

    List<ServiceListGeSe> loadAllByType(int services[]);

    void insertAll(List<ServiceListGeSe> users);

    void delete(ServiceListGeSe user);

    void deleteAll();
}
