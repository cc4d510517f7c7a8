/*
 * Room database whose seven abstract accessors each hand out one DAO. Room generates the
 * implementing class, and DatabaseClient builds the single shared instance that callers go
 * through, so the accessors are reached via getAppDatabase().
 */
package com.ixrimex.data;

import androidx.room.RoomDatabase;

import com.ixrimex.Beans.DPPBankListDao;
import com.ixrimex.Beans.MemberListDao;
import com.ixrimex.Beans.NPPBankListDao;
import com.ixrimex.Beans.NTDBankListDao;
import com.ixrimex.Beans.PaymentModeListDao;
import com.ixrimex.Beans.RDTBankListDao;
import com.ixrimex.Beans.ServiceListDao;

public abstract class AppDatabase extends RoomDatabase {

    public abstract ServiceListDao serviceListModel();

    public abstract MemberListDao memberModel();

    public abstract PaymentModeListDao paymentmodeModel();

    public abstract NTDBankListDao ntdBankModel();

    public abstract DPPBankListDao dppBankModel();

    public abstract NPPBankListDao nppBankModel();

    public abstract RDTBankListDao rdtBankModel();
}
