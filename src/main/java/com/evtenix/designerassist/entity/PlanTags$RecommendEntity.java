package com.evtenix.designerassist.entity;
